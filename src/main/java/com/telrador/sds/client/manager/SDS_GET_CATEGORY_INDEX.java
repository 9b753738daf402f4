/*
 * Sends the category index in up to two steps on a background thread. It first sends the
 * getResultLocal result if its status is "success", then the getResultWeb result. A web success is
 * also passed to setResultLocal as Gson JSON under the same action name.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.category.CCategoryIndexResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:获取专辑分类索引
 */
public class SDS_GET_CATEGORY_INDEX extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_CATEGORY_INDEX";
			CCategoryIndexResult categoryIndexResult = null;
			@Override
			public void run() {
				try {
					categoryIndexResult = getResultLocal(url_map_action,CCategoryIndexResult.class);
					if(categoryIndexResult!=null&&"success".equals(categoryIndexResult.getStatusCode())){
						sendDataSuccess(categoryIndexResult);
						// Holds back the web call for 1.5 s after a local success, so the two
						// success callbacks come at least 1500 ms apart.
						Thread.sleep(1500);
					}
					categoryIndexResult = getResultWeb(url_map_action, CCategoryIndexResult.class);
					if("success".equals(categoryIndexResult.getStatusCode())){
						sendDataSuccess(categoryIndexResult);
						setResultLocal(url_map_action, UtilGsonTransform.toJson(categoryIndexResult));
					}else if("failure".equals(categoryIndexResult.getStatusCode())){
						sendDataFailure(categoryIndexResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
