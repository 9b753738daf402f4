/*
 * Response carrying an order string alongside the status fields of CBaseResult. It has the same
 * shape as CAlipayOrderInfoResult.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseResult;

/**
 * 银联订单信息结果
 */
public class CUpompPayOrderInfoResult extends CBaseResult {

	private static final long serialVersionUID = -4478660494749800538L;

	private String orderInfo;//订单信息

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

}
