/*
 * Fetches the SDS_GET_USER_SYSTEM_MESSAGE_LIST result on a background thread and passes it to
 * sendDataSuccess or sendDataFailure according to its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserSystemMessageListResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_GET_USER_SYSTEM_MESSAGE_LIST extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			
			CUserSystemMessageListResult result = null;
			String url_map_action = "SDS_GET_USER_SYSTEM_MESSAGE_LIST";
			public void run(){
				try {
					result = getResultWeb(url_map_action, CUserSystemMessageListResult.class);
					// A null result, or a status that is neither "success" nor "failure", produces
					// no callback.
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
