/*
 * Runs the SDS_LOGIN action on a background thread and reports the CUserInfoResult to
 * sendDataSuccess or sendDataFailure depending on its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_LOGIN extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			public void run(){
				// Here the action key and the result are locals of run rather than fields of the
				// thread.
				String url_map_action = "SDS_LOGIN";
				try {
					CUserInfoResult result = getResultWeb(url_map_action, CUserInfoResult.class);
					// A null result, or a status other than "success" or "failure", produces no
					// callback.
					if(result == null) return;
					if("success".equals(result.getStatusCode())){//请求成功
						sendDataSuccess(result);
					} else if("failure".equals(result.getStatusCode())){//请求失败
						sendDataFailure(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
