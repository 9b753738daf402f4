/*
 * On a background thread, sends recommended apps from getResultLocal and then from getResultWeb. A
 * web success is stored with setResultLocal, and a web "failure" goes to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.other.CRecommendAppResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:推荐APP列表
 */
public class SDS_GET_RECOMMEND_APP_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_RECOMMEND_APP_LIST";
			CRecommendAppResult result = null;
			@Override
			public void run() {
				try {
					result = getResultLocal(url_map_action, CRecommendAppResult.class);
					if(result!=null&&"success".equals(result.getStatusCode())){
						// No pause follows, so after a local success the web request starts at
						// once and two success callbacks may arrive close together.
						sendDataSuccess(result);
					}
					result = getResultWeb(url_map_action, CRecommendAppResult.class);
					if(result!=null){
						if("success".equals(result.getStatusCode())){
							sendDataSuccess(result);
							setResultLocal(url_map_action, UtilGsonTransform.toJson(result));
						}else if("failure".equals(result.getStatusCode())){
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
