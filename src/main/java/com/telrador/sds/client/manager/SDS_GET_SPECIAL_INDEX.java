/*
 * Fetches the special index on a new thread, first from the local cache and then from the network,
 * using one action string as both request key and cache key. Each "success" result goes to
 * sendDataSuccess, and the network copy is also stored as Gson JSON for the next run.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.special.CSpecialIndexResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_GET_SPECIAL_INDEX extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CSpecialIndexResult ageGroupResult = null;
			String url_map_action = "SDS_GET_SPECIAL_INDEX";

			@Override
			public void run() {
				try {
					/**
					 * 查询本地
					 */
					ageGroupResult = (CSpecialIndexResult) getResultLocal(
							url_map_action, CSpecialIndexResult.class);
					if (ageGroupResult != null) {
						if ("success".equals(ageGroupResult.getStatusCode())) {
							sendDataSuccess(ageGroupResult);
							Thread.sleep(1000);
						}
					}
					/**
					 * 查询远程
					 */
					ageGroupResult = (CSpecialIndexResult) getResultWeb(
							url_map_action, CSpecialIndexResult.class);
					if (ageGroupResult != null) {
						if ("success".equals(ageGroupResult.getStatusCode())) {
							sendDataSuccess(ageGroupResult);
							// 存储到本地
							setResultLocal(url_map_action,
									UtilGsonTransform.toJson(ageGroupResult));
						} else {
							// Any network status other than "success", including a null status, is
							// reported as failure.
							sendDataFailure(ageGroupResult);
						}
					}

				} catch (Exception e) {
				}

			}
		}.start();
	}
}
