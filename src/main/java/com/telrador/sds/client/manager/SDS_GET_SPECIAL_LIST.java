/*
 * Loads the special list in two passes on a background thread. A cached result with status
 * "success" is sent immediately, then after a 1000 ms pause the network is queried. A successful
 * network result is sent and written back to the cache under the same action key, so the next
 * call's first pass sees it; a "failure" result is sent as failure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.special.CSpecialListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 专题列表
 */
public class SDS_GET_SPECIAL_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CSpecialListResult cSpecialListResult = null;
			String url_map_action = "SDS_GET_SPECIAL_LIST";

			@Override
			public void run() {
				// Exceptions are swallowed without logging, so a throw here yields no further
				// callback.
				try {
					/**
					 * 基础数据本地获取
					 */
					cSpecialListResult = (CSpecialListResult) getResultLocal(
							url_map_action, CSpecialListResult.class);
					// 成功的话传出去
					if (cSpecialListResult != null) {
						if ("success".equals(cSpecialListResult.getStatusCode())) {
							sendDataSuccess(cSpecialListResult);
							Thread.sleep(1000);
						}
					}

					/**
					 * 基础数据网络获取
					 */
					cSpecialListResult = (CSpecialListResult) getResultWeb(
							url_map_action, CSpecialListResult.class);
					if (cSpecialListResult != null) {
						if ("success".equals(cSpecialListResult.getStatusCode())) {
							sendDataSuccess(cSpecialListResult);
							//本地存储
							setResultLocal(url_map_action,
									UtilGsonTransform.toJson(cSpecialListResult));
						} else if ("failure".equals(cSpecialListResult
								.getStatusCode())) {
							sendDataFailure(cSpecialListResult);
						}
					}
				} catch (Exception e) {
				}

			}
		}.start();
	}
}
