/*
 * Top-up options split into two lists of CRechargeProductVO, one for coin products and one for
 * membership products. Either list is null until set.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CAbstractModel;
import java.util.List;

/**
 * 充值渠道
 */
public class CRechargeChannelVO extends CAbstractModel {

	private static final long serialVersionUID = -49396345093248989L;

	private List<CRechargeProductVO> coinProductList;//金币商品列表
	private List<CRechargeProductVO> vipProductList;//会员商品列表

	public List<CRechargeProductVO> getCoinProductList() {
		return coinProductList;
	}

	public void setCoinProductList(List<CRechargeProductVO> coinProductList) {
		this.coinProductList = coinProductList;
	}

	/**
	 * Uses the same element type as the coin list. Only the list a product sits in tells the two
	 * kinds apart.
	 */
	public List<CRechargeProductVO> getVipProductList() {
		return vipProductList;
	}

	public void setVipProductList(List<CRechargeProductVO> vipProductList) {
		this.vipProductList = vipProductList;
	}

}
