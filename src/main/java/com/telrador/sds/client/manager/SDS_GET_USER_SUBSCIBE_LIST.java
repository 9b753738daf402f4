/*
 * Loads the subscription list on a worker thread, sending a cached "success" result first and,
 * after a 2000 ms pause, the network result. A successful network result is also written back
 * under the same action key for the next cached read, while a "failure" result is only reported.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserSubscibeListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取订阅列表数据
 */
public class SDS_GET_USER_SUBSCIBE_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserSubscibeListResult result = null;
			String url_map_action = "SDS_GET_USER_SUBSCIBE_LIST";

			@Override
			public void run() {
				// An exception, including an interrupt during the sleep, is printed and stops the
				// run before any later callback.
				try{
					result=(CUserSubscibeListResult) getResultLocal(url_map_action, CUserSubscibeListResult.class);
					if (result != null) {
						if ("success".equals(result.getStatusCode())) {
							sendDataSuccess(result);
							Thread.sleep(2000);
						}
					}

					/**
					 * 数据网络获取
					 */
					result = (CUserSubscibeListResult) 
							getResultWeb(url_map_action, CUserSubscibeListResult.class);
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
					e.printStackTrace();
				}
			}
		}.start();

	}

}
