/*
 * Network-only variant of the user info fetch. It skips the cache read but still writes a
 * successful result under "SDS_GET_USERINFO", so a later cache-first fetch of that key starts from
 * this data.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取用户数据信息
 */
public class SDS_GET_USERINFO_NET extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserInfoResult result = null;
			String url_map_action = "SDS_GET_USERINFO";

			@Override
			public void run() {
				
				/**
				 * 数据网络获取
				 */
				result = (CUserInfoResult) 
						getResultWeb(url_map_action, CUserInfoResult.class);
				// 判断 从网络获取数据返回值是否正确
				if (result!=null) {
					// Status codes other than "success" and "failure" get no callback.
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
