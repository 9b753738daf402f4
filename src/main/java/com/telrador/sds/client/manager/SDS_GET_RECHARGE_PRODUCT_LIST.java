/*
 * On a background thread, sends the recharge product list from getResultLocal when that result is
 * successful, then after a one-second pause from getResultWeb. Any non-null web status other than
 * "success" is sent to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.pay.CRechargeProductResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:获取充值产品列表
 */
public class SDS_GET_RECHARGE_PRODUCT_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_RECHARGE_PRODUCT_LIST";
			CRechargeProductResult rechargeProductResult = null;
			
			@Override
			public void run() {
				try {
					rechargeProductResult = getResultLocal(url_map_action, CRechargeProductResult.class);
					if(rechargeProductResult!=null&&"success".equals(rechargeProductResult.getStatusCode())){
						sendDataSuccess(rechargeProductResult);
						// The web request waits until this pause ends, so the local and web
						// success callbacks arrive at least 1000 ms apart.
						Thread.sleep(1000);
					}
					rechargeProductResult = getResultWeb(url_map_action, CRechargeProductResult.class);
					if(rechargeProductResult!=null){
						if ("success".equals(rechargeProductResult.getStatusCode())) {
							sendDataSuccess(rechargeProductResult);
							// The JSON is handed to setResultLocal under the same action name that
							// getResultLocal above is called with.
							setResultLocal(url_map_action, UtilGsonTransform.toJson(rechargeProductResult));
						}else{
							sendDataFailure(rechargeProductResult);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
