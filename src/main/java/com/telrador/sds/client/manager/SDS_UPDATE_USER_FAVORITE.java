/*
 * Runs the SDS_UPDATE_USER_FAVORITE action on a background thread and reports only success,
 * through sendDataSuccess.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_UPDATE_USER_FAVORITE extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			CBaseResult baseResult = null;
			String url_map_action = "SDS_UPDATE_USER_FAVORITE";
			public void run(){
				try {
					baseResult = getResultWeb(url_map_action, CBaseResult.class);
					if(baseResult == null) return;
					// sendDataFailure is never called here: a "failure" status, any other status,
					// or a null result all end quietly.
					if("success".equals(baseResult.getStatusCode())) sendDataSuccess(baseResult);
				} catch (Exception e) {
					// Exceptions print their trace, with no callback.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
