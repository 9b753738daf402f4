/*
 * Fetches the user's favorite list from the network on a background thread and sends "success" or
 * "failure" to the matching callback. A successful result is also cached as Gson JSON under the
 * action key. The result is sent first and stored after, so listeners get fresh data before the
 * cache write.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserFavoriteListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取收藏夹列表数据
 */
public class SDS_GET_USER_FAVORITE_LIST extends BaseManager {
	
	@Override
	public void onExecute() {
		new Thread() {
			 CUserFavoriteListResult result = null;
			String url_map_action = "SDS_GET_USER_FAVORITE_LIST";

			@Override
			public void run() {
				if (result != null) {
					if ("success".equals(result.getStatusCode())) {
						sendDataSuccess(result);
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				/**
				 * 数据网络获取
				 */
				result = (CUserFavoriteListResult) 
						getResultWeb(url_map_action, CUserFavoriteListResult.class);
				// 判断 从网络获取数据返回值是否正确
				if (result!=null) {
					// A null network result sends nothing.
					if ("success".equals(result.getStatusCode())) {
						sendDataSuccess(result);
						setResultLocal(url_map_action,
								UtilGsonTransform.toJson(result));
					} else if ("failure".equals(result.getStatusCode())) {
						sendDataFailure(result);
					}
				}
			}
		}.start();

	}

}
