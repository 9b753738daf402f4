/*
 * Network-only play history fetch. It runs on a fresh thread, sends "success" or "failure" results
 * to the matching callback, and leaves the cache untouched, so the cache-first fetch for the same
 * action key keeps its older entry.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 * 获取用户播放历史列表数据,只网络获取,不本地获取
 */
public class SDS_GET_USER_PLAY_LOG_LIST_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserPlayLogListResult result = null;
			String url_map_action = "SDS_GET_USER_PLAY_LOG_LIST";

			@Override
			public void run() {
				
				/**
				 * 数据网络获取
				 */
				result = (CUserPlayLogListResult) 
						getResultWeb(url_map_action, CUserPlayLogListResult.class);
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
