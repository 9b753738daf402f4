/*
 * Runs the SDS_REGISTER action on a background thread and passes the CUserInfoResult to
 * sendDataSuccess or sendDataFailure according to its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_REGISTER extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			
			CUserInfoResult result = null;
			String url_map_action = "SDS_REGISTER";
			public void run(){
				try {
					result = getResultWeb(url_map_action, CUserInfoResult.class);
					// Neither callback fires for a null result or for a status other than
					// "success" or "failure".
					if(result == null) return;
					if("success".equals(result.getStatusCode())){//请求成功
						sendDataSuccess(result);
					} else if("failure".equals(result.getStatusCode())){//请求失败
						sendDataFailure(result);
					}
				} catch (Exception e) {
					// Exceptions are printed only.
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
