/*
 * Carries a client request to exchange points for one product, identified only by its integer id
 * on top of the base request fields.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CIntegralExchangeParam extends CBaseParam {
	//产品的id
	private int integral_product_id;

	
	private static final long serialVersionUID = -7942595549713303688L;

	public int getIntegral_product_id() {
		return integral_product_id;
	}

	public void setIntegral_product_id(int integral_product_id) {
		this.integral_product_id = integral_product_id;
	}
}
