/*
 * Network-only fetch of the buy log list on a worker thread. It never reads or writes the cache,
 * so its result does not refresh the stored entry for this action key. "success" and "failure" map
 * to their callbacks and exceptions are swallowed.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserBuyLogListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 * 获取用户计费列表数据
 */
public class SDS_GET_USER_BUY_LOG_LIST_NET extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {
			CUserBuyLogListResult result = null;
			String url_map_action = "SDS_GET_USER_BUY_LOG_LIST";

			@Override
			public void run() {
				try{
					/**
					 * 数据网络获取
					 */
					result = (CUserBuyLogListResult) 
							getResultWeb(url_map_action, CUserBuyLogListResult.class);
					// 判断 从网络获取数据返回值是否正确
					if (result!=null) {
						if ("success".equals(result.getStatusCode())) {
							sendDataSuccess(result);
						} else if ("failure".equals(result.getStatusCode())) {
							sendDataFailure(result);
						}
					}
				}catch(Exception e){
				}
			}
		}.start();

	}

}
