/*
 * Runs the SDS_THIRD_LOGIN_BOUND action on a background thread and reports the CUserInfoResult to
 * sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_THIRD_LOGIN_BOUND extends BaseManager {
	
	@Override
	public void onExecute() {
		new Thread(){
			// Despite its name, this field holds a CUserInfoResult rather than a CBaseResult.
			CUserInfoResult baseResult = null;
			String url_map_action = "SDS_THIRD_LOGIN_BOUND";
			public void run(){
				try {
					baseResult = getResultWeb(url_map_action, CUserInfoResult.class);
					// A null result, or any status besides "success" and "failure", ends the
					// thread with no callback.
					if(baseResult == null) return;
					if("success".equals(baseResult.getStatusCode())){//请求成功
						sendDataSuccess(baseResult);
					} else if("failure".equals(baseResult.getStatusCode())){//请求失败
						sendDataFailure(baseResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
