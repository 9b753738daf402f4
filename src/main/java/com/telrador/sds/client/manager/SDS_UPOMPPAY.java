/*
 * Runs the SDS_UPOMPPAY action on a background thread and routes the CUpompPayOrderInfoResult to
 * sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.pay.CUpompPayOrderInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_UPOMPPAY extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			CUpompPayOrderInfoResult result = null;
			String url_map_action = "SDS_UPOMPPAY";
			public void run(){
				try {
					result = getResultWeb(url_map_action, CUpompPayOrderInfoResult.class);
					if(result == null) return;
					// The status string is compared by calling equals on it, unlike the sibling
					// managers, which call equals on the literal.
					if(result.getStatusCode().equals("success")){//请求成功
						sendDataSuccess(result);
					}else if(result.getStatusCode().equals("failure")){//请求失败
						sendDataFailure(result);
					}
				} catch (Exception e) {
					// An exception from the fetch, the comparison or a callback is printed, and no
					// callback follows.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
