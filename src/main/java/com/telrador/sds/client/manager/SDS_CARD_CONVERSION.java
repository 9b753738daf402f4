/*
 * Sends the card-code redemption request SDS_CARD_CONVERSION on a new thread and reports the
 * result through the success or failure callback, chosen by status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**  
 * <p>Title: 卡密兑换</p>  
 */    
public class SDS_CARD_CONVERSION extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CBaseResult cBaseResult = null;
			String url_map_action = "SDS_CARD_CONVERSION";
			@Override
			public void run() {
				try {
					cBaseResult = getResultWeb(url_map_action, CBaseResult.class);
					// A null result sends no callback.
					if (cBaseResult!=null) {
						if("success".equals(cBaseResult.getStatusCode())) {
							sendDataSuccess(cBaseResult);
						} 
						// Both "failure" and "sys_error" count as failure. The codes exclude each
						// other, so this separate if still fires at most one callback, and any
						// other code fires none.
						if ("failure".equals(cBaseResult.getStatusCode())||"sys_error".equals(cBaseResult.getStatusCode())) {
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
