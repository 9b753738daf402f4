/*
 * Requests the rank list from getResultWeb on a new thread and reports the CRankListResult by
 * status: "success" to sendDataSuccess, "failure" to sendDataFailure, others to neither.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.rank.CRankListResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_GET_RANK_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_RANK_LIST";
			CRankListResult rankListResult = null;
			@Override
			public void run() {
				try {
					rankListResult = getResultWeb(url_map_action, CRankListResult.class);
					if("success".equals(rankListResult.getStatusCode())){
						sendDataSuccess(rankListResult);
					}else if("failure".equals(rankListResult.getStatusCode())){
						sendDataFailure(rankListResult);
					}
				} catch (Exception e) {
					// An exception inside run is printed, and the caller gets no callback.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
