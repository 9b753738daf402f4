/*
 * Sends the SDS_ADD_COMMENT request on a new thread and reports the result by status code:
 * "success" goes to sendDataSuccess and "failure" goes to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_ADD_COMMENT extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CBaseResult cBaseResult = null;
			String url_map_action = "SDS_ADD_COMMENT";
			@Override
			public void run() {
				try {
					cBaseResult = getResultWeb(url_map_action, CBaseResult.class);
					// Any other status code sends no callback. A null result makes getStatusCode
					// throw, which the catch only prints.
					if("success".equals(cBaseResult.getStatusCode())) {
						sendDataSuccess(cBaseResult);
					} else if("failure".equals(cBaseResult.getStatusCode())){
						sendDataFailure(cBaseResult);
					}
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}
			}
		}.start();
	}

}
