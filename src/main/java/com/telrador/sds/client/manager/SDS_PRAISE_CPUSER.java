/*
 * Requests the SDS_PRAISE_CPUSER action on a background thread and sends the
 * CCPUserPraiseListResult to sendDataSuccess or sendDataFailure based on its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.cp.CCPUserPraiseListResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_PRAISE_CPUSER extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			
			CCPUserPraiseListResult cCPUserPraiseListResult = null;
			String url_map_action = "SDS_PRAISE_CPUSER";
			public void run(){
				try {
					cCPUserPraiseListResult = getResultWeb(url_map_action, CCPUserPraiseListResult.class);
					// Only the exact strings "success" and "failure" trigger a callback; any other
					// status is ignored.
					if("success".equals(cCPUserPraiseListResult.getStatusCode())){//请求成功
						sendDataSuccess(cCPUserPraiseListResult);
					} else if("failure".equals(cCPUserPraiseListResult.getStatusCode())){//请求失败
						sendDataFailure(cCPUserPraiseListResult);
					}
				} catch (Exception e) {
					// Any exception raised while fetching or dispatching is printed, and no
					// callback runs.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
