/*
 * Response wrapping the details of a single recharge product for the client.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CBaseResult;

public class CRechargeProductInfoResult extends CBaseResult{
	//充值产品详情
		private CRechargeProductVO rechargeProductInfo;

		
		private static final long serialVersionUID = 6600571240567463842L;


		public CRechargeProductVO getRechargeProductInfo() {
			return rechargeProductInfo;
		}


		public void setRechargeProductInfo(CRechargeProductVO rechargeProductInfo) {
			this.rechargeProductInfo = rechargeProductInfo;
		}
		

}
