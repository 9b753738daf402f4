/*
 * Fetches CP user info from getResultWeb on a background thread and reports it by status code. A
 * success is also passed to setResultLocal as Gson JSON, which this class never reads back.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.cp.CCPUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:获取CP用户信息
 */
public class SDS_GET_CPUSERINFO extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_CPUSERINFO";
			CCPUserInfoResult result = null;
			@Override
			public void run() {
				try {
					result = getResultWeb(url_map_action, CCPUserInfoResult.class);
					if(result!=null){
						if("success".equals(result.getStatusCode())){
							sendDataSuccess(result);
							// This runs after sendDataSuccess, so the listener has already been
							// called even if serialising or storing then throws.
							setResultLocal(url_map_action, UtilGsonTransform.toJson(result));
						}else if("failure".equals(result.getStatusCode())){
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
