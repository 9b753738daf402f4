/*
 * Response listing recharge options; despite the class name, the list elements are channel objects
 * rather than product objects.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CRechargeProductResult extends CBaseResult{
//充值产品列表
	private List<CRechargeChannelVO> rechargeChannelList;
	
	private static final long serialVersionUID = 6600571240567463842L;

	public List<CRechargeChannelVO> getRechargeChannelList() {
		return rechargeChannelList;
	}

	public void setRechargeChannelList(List<CRechargeChannelVO> rechargeChannelList) {
		this.rechargeChannelList = rechargeChannelList;
	}
	
}
