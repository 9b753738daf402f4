/*
 * Runs the SDS_FIND_PASSWORD action on its own thread and passes the CBaseResult from getResultWeb
 * to sendDataSuccess or sendDataFailure according to its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_FIND_PASSWORD extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_FIND_PASSWORD";
			CBaseResult baseResult = null;
			@Override
			public void run() {
				try {
					baseResult = getResultWeb(url_map_action, CBaseResult.class);
					// With a null result or any other status code the listener gets no callback,
					// and exceptions are only printed.
					if(baseResult!=null){
						if("success".equals(baseResult.getStatusCode())){
							sendDataSuccess(baseResult);
						}else if("failure".equals(baseResult.getStatusCode())){
							sendDataFailure(baseResult);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
