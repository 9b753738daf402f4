/*
 * Fetches the play history list on a background thread in two passes with no pause between them. A
 * cached "success" result is sent first, then the network result is sent and, on success, stored
 * as Gson JSON under the same action key. A cached non-success entry is ignored and never sent as
 * failure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取用户播放历史列表数据
 */
public class SDS_GET_USER_PLAY_LOG_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserPlayLogListResult result = null;
			String url_map_action = "SDS_GET_USER_PLAY_LOG_LIST";

			@Override
			public void run() {
				
				/**
				 * 数据本地获取
				 */
				result = (CUserPlayLogListResult) 
						getResultLocal(url_map_action, CUserPlayLogListResult.class);
				// 判断 本地数据返回值是否正确
				if (result!=null) {
					if ("success".equals(result.getStatusCode())) {
						sendDataSuccess(result);
					} 
				}
				
				
				/**
				 * 数据网络获取
				 */
				result = (CUserPlayLogListResult) 
						getResultWeb(url_map_action, CUserPlayLogListResult.class);
				// 判断 从网络获取数据返回值是否正确
				if (result!=null) {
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
