/*
 * Runs the SDS_SEARCH_USER action on a background thread and routes the CSearchUserResult to
 * sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.search.CSearchUserResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_SEARCH_USER extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			CSearchUserResult cSearchUserResult = null;
			String url_map_action = "SDS_SEARCH_USER";
			public void run(){
				try {
					cSearchUserResult = getResultWeb(url_map_action, CSearchUserResult.class);
					// Only the exact strings "success" and "failure" reach a callback; any other
					// status is dropped.
					if("success".equals(cSearchUserResult.getStatusCode())){ //请求成功
						sendDataSuccess(cSearchUserResult);
					}else if("failure".equals(cSearchUserResult.getStatusCode())){//请求失败
						sendDataFailure(cSearchUserResult);
					}
				} catch (Exception e) {
					// An exception from the fetch or a callback is printed, and no callback
					// follows.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
