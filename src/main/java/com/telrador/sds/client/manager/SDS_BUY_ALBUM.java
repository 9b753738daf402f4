/*
 * Sends the SDS_BUY_ALBUM request on a new thread and reports the result through the success or
 * failure callback, chosen by status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**  
 * <p>Title: 购买专辑</p>  
 */    
public class SDS_BUY_ALBUM extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CBaseResult cBaseResult = null;
			String url_map_action = "SDS_BUY_ALBUM";
			@Override
			public void run() {
				try {
					cBaseResult = (CBaseResult) getResultWeb(url_map_action, CBaseResult.class);
					// A null result sends no callback.
					if (cBaseResult!=null) {
						if("success".equals(cBaseResult.getStatusCode())) {
							sendDataSuccess(cBaseResult);
						} else if ("failure".equals(cBaseResult.getStatusCode())) {
							sendDataFailure(cBaseResult);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
