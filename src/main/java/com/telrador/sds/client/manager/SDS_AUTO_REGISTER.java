/*
 * Sends the SDS_AUTO_REGISTER request on a new thread and reports the returned user info through
 * the success or failure callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_AUTO_REGISTER extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserInfoResult cUserInfoResult =null;
			String url_map_action = "SDS_AUTO_REGISTER";

			@Override
			public void run() {
				try {
					cUserInfoResult = (CUserInfoResult) getResultWeb(url_map_action,
							CUserInfoResult.class);
					// A null result throws in getStatusCode and is only printed. Codes other than
					// "success" and "failure" send no callback.
					if("success".equals(cUserInfoResult.getStatusCode()))	{
						sendDataSuccess(cUserInfoResult);
					}else if("failure".equals(cUserInfoResult.getStatusCode())) {
						sendDataFailure(cUserInfoResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

}
