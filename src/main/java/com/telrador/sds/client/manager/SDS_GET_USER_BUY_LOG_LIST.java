/*
 * Fetches the user's buy log list cache-first on a background thread, delivering a cached
 * "success" result immediately and then the network result, which is cached as Gson JSON on
 * success. Both steps share one action key, so the cache read here returns what the previous
 * successful run stored.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserBuyLogListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取用户计费列表数据
 */
public class SDS_GET_USER_BUY_LOG_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserBuyLogListResult result = null;
			String url_map_action = "SDS_GET_USER_BUY_LOG_LIST";

			@Override
			public void run() {
				// Exceptions from either step are swallowed silently, so a throw means no further
				// callback.
				try{
					result=(CUserBuyLogListResult) 
							getResultLocal(url_map_action, CUserBuyLogListResult.class);
					// 本地数据有效时先传出去
					if (result!=null&&"success".equals(result.getStatusCode())) {
						sendDataSuccess(result);
					}
					/**
					 * 数据网络获取
					 */
					result = (CUserBuyLogListResult) 
							getResultWeb(url_map_action, CUserBuyLogListResult.class);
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
				}catch(Exception e){
				}
			}
		}.start();

	}

}
