/*
 * Fetches the user's prepaid log list on a background thread, cache-first, with the cache keyed
 * per page as the action name plus p.getPage(). A cached "success" page is sent first. The network
 * result for the action is then sent and, on success, stored under that page key; a page of 2
 * gives "SDS_GET_USER_PREPAID_LOG_LIST2".
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserPayLogListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_GET_USER_PREPAID_LOG_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserPayLogListResult result = null;
			String url_map_action = "SDS_GET_USER_PREPAID_LOG_LIST";
			// Evaluated when the thread object is built inside onExecute, not when run starts, so
			// param must already be a CBasePageParam at that moment.
			CBasePageParam p = (CBasePageParam) param;

			@Override
			public void run() {
				try {
					// 本地缓存按页码区分
					result = (CUserPayLogListResult) getResultLocal(url_map_action+p.getPage(),
							CUserPayLogListResult.class);
					// 判断 本地数据返回值是否正确
					if (result != null) {
						if ("success".equals(result.getStatusCode())) {
							sendDataSuccess(result);
						}
					}
					/**
					 * 数据网络获取
					 */
					result = (CUserPayLogListResult) getResultWeb(url_map_action,
							CUserPayLogListResult.class);
					// 判断 从网络获取数据返回值是否正确
					if (result != null) {
						if ("success".equals(result.getStatusCode())) {
							sendDataSuccess(result);
							setResultLocal(url_map_action+p.getPage(),
									UtilGsonTransform.toJson(result));
						} else if ("failure".equals(result.getStatusCode())) {
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}
}
