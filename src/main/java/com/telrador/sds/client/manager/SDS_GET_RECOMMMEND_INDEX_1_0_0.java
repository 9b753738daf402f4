/*
 * Loads the recommend index data on a background thread. A cached copy with status "success" is
 * delivered first. The network result is then fetched, serialized with Gson and cached under the
 * same action key on success, and delivered. The caller can therefore receive sendDataSuccess
 * twice, once from the cache and once from the network.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.recommend.CRecommendIndexResult_1_0_0;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取推荐首页数据 1.0.0 接口
 */
public class SDS_GET_RECOMMMEND_INDEX_1_0_0 extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CRecommendIndexResult_1_0_0 indexResult_1_0_0 = null;
			String url_map_action = "SDS_GET_RECOMMMEND_INDEX_1_0_0";

			@Override
			public void run() {
				try {
					/**
					 * 基础数据本地获取
					 */
					indexResult_1_0_0 = (CRecommendIndexResult_1_0_0) getResultLocal(
							url_map_action, CRecommendIndexResult_1_0_0.class);
					// 成功的话传出去
					if (indexResult_1_0_0 != null) {
						if ("success".equals(indexResult_1_0_0.getStatusCode())) {
							sendDataSuccess(indexResult_1_0_0);
							// Waits 2000 ms after handing out the cached result before the network
							// request begins.
							Thread.sleep(2000);
						}
					}

					/**
					 * 基础数据网络获取
					 */
					indexResult_1_0_0 = (CRecommendIndexResult_1_0_0) getResultWeb(
							url_map_action, CRecommendIndexResult_1_0_0.class);
					// Only "success" and "failure" produce a callback; any other status code is
					// dropped.
					if ("success".equals(indexResult_1_0_0.getStatusCode())) {
						// 本地存储
						setResultLocal(url_map_action,
								UtilGsonTransform.toJson(indexResult_1_0_0));
						sendDataSuccess(indexResult_1_0_0);
					} else if ("failure".equals(indexResult_1_0_0
							.getStatusCode())) {
						sendDataFailure(indexResult_1_0_0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

}
