/*
 * Fetches user dynamic data from the network only, on a new thread, and reports "success" or
 * "failure" to the matching callback. A successful result is cached before it is sent, under a key
 * prefixed with StaticConstant.USER_ID so each user gets a separate entry. This code writes that
 * entry but never reads it.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserDynamicResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 * 获取用户动态数据
 */
public class SDS_GET_USER_DYNAMIC extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CUserDynamicResult cBaseResult = null;
			String url_map_action = "SDS_GET_USER_DYNAMIC";

			@Override
			public void run() {
				try {
					/**
					 * 数据网络获取
					 */
					cBaseResult = (CUserDynamicResult) getResultWeb(url_map_action,CUserDynamicResult.class);
					// 判断 从网络获取数据返回值是否正确
					if ("success".equals(cBaseResult.getStatusCode())) {
						setResultLocal(StaticConstant.USER_ID+"_SDS_GET_USER_DYNAMIC", UtilGsonTransform.toJson(cBaseResult));
						
						sendDataSuccess(cBaseResult);
					} else if ("failure".equals(cBaseResult.getStatusCode())) {
						sendDataFailure(cBaseResult);
					}
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}

			}
		}.start();
	}
}
