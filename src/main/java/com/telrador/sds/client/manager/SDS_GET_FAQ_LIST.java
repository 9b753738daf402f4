/*
 * Loads FAQ data on a background thread, sending each result from getResultLocal and getResultWeb
 * whose status is "success" through sendDataSuccess. A web success is also passed to
 * setResultLocal as Gson JSON. Only success statuses reach the listener here, and sendDataFailure
 * is never called.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.other.CFaqResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:获取常见问题
 */
public class SDS_GET_FAQ_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_FAQ_LIST";
			CFaqResult result = null;
			@Override
			public void run() {
				try {
					result = getResultLocal(url_map_action, CFaqResult.class);
					if(result!=null&&"success".equals(result.getStatusCode())){
						sendDataSuccess(result);
						// The next step waits 1.5 s after a successful first read, which spaces
						// out the callbacks.
						Thread.sleep(1500);
					}
					result = getResultLocal(url_map_action, CFaqResult.class);
					if(result!=null&&"success".equals(result.getStatusCode())){
						sendDataSuccess(result);
						setResultLocal(url_map_action, UtilGsonTransform.toJson(result));
					}
					result = getResultWeb(url_map_action, CFaqResult.class);
					// A null or non-success web result ends the run silently, after any earlier
					// local callbacks.
					if(result!=null&&"success".equals(result.getStatusCode())){
						sendDataSuccess(result);
						setResultLocal(url_map_action, UtilGsonTransform.toJson(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
