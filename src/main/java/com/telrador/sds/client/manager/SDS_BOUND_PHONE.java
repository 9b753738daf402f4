/*
 * Sends the SDS_BOUND_PHONE request on a new thread and reports the returned user info through the
 * success or failure callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_BOUND_PHONE extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserInfoResult result = null;
			String url_map_action = "SDS_BOUND_PHONE";

			@Override
			public void run() {
				try {
					result = (CUserInfoResult) getResultWeb(url_map_action,
							CUserInfoResult.class);
					// A null result sends no callback.
					if (result!=null) {
						if("success".equals(result.getStatusCode())){
							sendDataSuccess(result);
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
