/*
 * On a new thread, sends the rank index from getResultLocal when it reports "success", pauses one
 * second, then requests it from getResultWeb. A web success is sent and stored with
 * setResultLocal, and a "failure" goes to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.rank.CRankIndexResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_GET_RANKINDEX extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_RANKINDEX";
			CRankIndexResult cRankIndexResult = null;

			@Override
			public void run() {
				try {
					cRankIndexResult = getResultLocal(url_map_action,CRankIndexResult.class);
					if (cRankIndexResult != null&&"success".equals(cRankIndexResult.getStatusCode())) {
						sendDataSuccess(cRankIndexResult);
						Thread.sleep(1000);
					}
					cRankIndexResult = getResultWeb(url_map_action,CRankIndexResult.class);
					// A null web result ends the run with only the local callback, if there was
					// one.
					if(cRankIndexResult!=null){
						if ("success".equals(cRankIndexResult.getStatusCode())) {
							sendDataSuccess(cRankIndexResult);
							setResultLocal(url_map_action, UtilGsonTransform.toJson(cRankIndexResult));
						}else if("failure".equals(cRankIndexResult.getStatusCode())){
							sendDataFailure(cRankIndexResult);
						}
	
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
