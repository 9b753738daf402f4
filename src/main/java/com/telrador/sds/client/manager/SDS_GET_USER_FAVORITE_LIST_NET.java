/*
 * Network-only favorite list fetch on a new thread. It neither reads nor writes the cache, and
 * routes only "success" and "failure" status codes to callbacks; a null result or any other code
 * produces no callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserFavoriteListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 * 获取收藏夹列表数据,只网络获取,不本地获取
 */
public class SDS_GET_USER_FAVORITE_LIST_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserFavoriteListResult result = null;
			String url_map_action = "SDS_GET_USER_FAVORITE_LIST";

			@Override
			public void run() {
				/**
				 * 数据网络获取
				 */
				result = (CUserFavoriteListResult) 
						getResultWeb(url_map_action, CUserFavoriteListResult.class);
				// 判断 从网络获取数据返回值是否正确
				if (result!=null) {
					if ("success".equals(result.getStatusCode())) {
						sendDataSuccess(result);
					} else if ("failure".equals(result.getStatusCode())) {
						sendDataFailure(result);
					}
				}
			}
		}.start();

	}

}
