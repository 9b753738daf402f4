/*
 * Response carrying the list of points products returned to the client.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CIntegralProductResult extends CBaseResult{
	//积分产品列表
	private List<CIntegralProductVO> integralProductList;
	
	private static final long serialVersionUID = 6600571240567463842L;

	public List<CIntegralProductVO> getIntegralProductList() {
		return integralProductList;
	}

	public void setIntegralProductList(
			List<CIntegralProductVO> integralProductList) {
		this.integralProductList = integralProductList;
	}
	
	
}
