/*
 * Runs the SDS_UPDATE_USER_MESSAGE action on a background thread and passes the CBaseResult to
 * sendDataSuccess or sendDataFailure according to its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_UPDATE_USER_MESSAGE extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			CBaseResult result = null;
			String url_map_action = "SDS_UPDATE_USER_MESSAGE";
			public void run(){
				try {
					result = getResultWeb(url_map_action, CBaseResult.class);
					// A null result, or a status other than "success" or "failure", ends the
					// thread with no callback.
					if(result == null) return;
					if("success".equals(result.getStatusCode())){//请求成功
						sendDataSuccess(result);
					} else if("failure".equals(result.getStatusCode())){//请求失败
						sendDataFailure(result);
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
