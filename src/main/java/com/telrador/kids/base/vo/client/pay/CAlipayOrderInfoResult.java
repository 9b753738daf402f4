/*
 * Response carrying a payment order string on top of the status fields of CBaseResult. The string
 * is held as received.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseResult;

/**
 * 支付宝订单信息结果
 */
public class CAlipayOrderInfoResult extends CBaseResult {

	private static final long serialVersionUID = 1612291022842829812L;

	private String orderInfo;//订单信息

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

}
