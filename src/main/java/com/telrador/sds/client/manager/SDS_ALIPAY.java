/*
 * Requests Alipay order info for a single order on a new thread, then reports "success" through
 * the success callback and "failure" through the failure callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.pay.CAlipayOrderInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 * 
 * <p>Title: 支付宝支付单笔订单</p>
 */
public class SDS_ALIPAY extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CAlipayOrderInfoResult baseResult = null;
			String url_map_action = "SDS_ALIPAY";
			@Override
			public void run() {
				try {
					baseResult = (CAlipayOrderInfoResult) getResultWeb(url_map_action, CAlipayOrderInfoResult.class);
					// A null result sends no callback.
					if (baseResult != null) {						
						if ("success".equals(baseResult.getStatusCode())) {
							sendDataSuccess(baseResult);
						} else if ("failure".equals(baseResult.getStatusCode())) {
							sendDataFailure(baseResult);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

}
