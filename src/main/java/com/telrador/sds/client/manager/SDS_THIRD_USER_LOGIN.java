/*
 * Runs the SDS_THIRD_USER_LOGIN action on a background thread and passes the CBaseResult to
 * sendDataSuccess or sendDataFailure according to its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_THIRD_USER_LOGIN extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			CBaseResult baseResult = null;
			String url_map_action = "SDS_THIRD_USER_LOGIN";
			public void run(){
				try {
					baseResult = getResultWeb(url_map_action, CBaseResult.class);
					// Neither callback fires for a null result or for a status other than
					// "success" or "failure".
					if(baseResult == null) return;
					if("success".equals(baseResult.getStatusCode())){//请求成功
						sendDataSuccess(baseResult);
					} else if("failure".equals(baseResult.getStatusCode())){//请求失败
						sendDataFailure(baseResult);
					}
				} catch (Exception e) {
					// An exception only prints its trace, so the caller gets no callback.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
