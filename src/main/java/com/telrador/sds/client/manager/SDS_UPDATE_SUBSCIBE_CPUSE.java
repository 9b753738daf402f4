/*
 * Runs the SDS_UPDATE_SUBSCIBE_CPUSE action on a background thread and routes the CBaseResult to
 * sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_UPDATE_SUBSCIBE_CPUSE extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			CBaseResult cBaseResult = null;
			String url_map_action = "SDS_UPDATE_SUBSCIBE_CPUSE";
			public void run(){
				try {
					cBaseResult = getResultWeb(url_map_action, CBaseResult.class);
					// Only "success" and "failure" trigger a callback; any other status produces
					// none.
					if("success".equals(cBaseResult.getStatusCode())){//请求成功
						sendDataSuccess(cBaseResult);
					} else if("failure".equals(cBaseResult.getStatusCode())){//请求失败
						sendDataFailure(cBaseResult);
					}
				} catch (Exception e) {
					// Any exception from the fetch or a callback is printed, and nothing is
					// reported to the caller.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
