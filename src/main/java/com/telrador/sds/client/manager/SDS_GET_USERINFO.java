/*
 * Fetches user info cache-first on a worker thread. A cached "success" result is delivered, then
 * the network result is delivered and, on success, cached again under "SDS_GET_USERINFO". There is
 * no pause between the two deliveries.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取用户数据信息
 */
public class SDS_GET_USERINFO extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserInfoResult result = null;
			String url_map_action = "SDS_GET_USERINFO";

			@Override
			public void run() {
				// A missing cache entry gives null and skips straight to the network step; a
				// cached non-success entry is not reported.
				result = (CUserInfoResult) 
						getResultLocal(url_map_action, CUserInfoResult.class);
				// 本地数据有效时先传出去
				if (result!=null&&"success".equals(result.getStatusCode())) {
					sendDataSuccess(result);
				}
				/**
				 * 数据网络获取
				 */
				result = (CUserInfoResult) 
						getResultWeb(url_map_action, CUserInfoResult.class);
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
