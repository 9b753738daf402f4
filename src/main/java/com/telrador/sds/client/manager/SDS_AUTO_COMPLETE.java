/*
 * Fetches search keyword completions on a new thread and reports them through the success or
 * failure callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.search.CAutoCompleteResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**  
 * <p>Title: 搜索关键字自动补全</p>  
 */  
public class SDS_AUTO_COMPLETE extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CAutoCompleteResult cAutoCompleteResult = null;
			String url_map_action = "SDS_AUTO_COMPLETE";
			@Override
			public void run() {
				// Exceptions are swallowed without logging, so a request that throws sends no
				// callback.
				try {
					cAutoCompleteResult = (CAutoCompleteResult) getResultWeb(url_map_action, CAutoCompleteResult.class);
					if (cAutoCompleteResult!=null) {
						if("success".equals(cAutoCompleteResult.getStatusCode())){
							sendDataSuccess(cAutoCompleteResult);
						}else{
							// Every status except "success" counts as a failure.
							sendDataFailure(cAutoCompleteResult);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
