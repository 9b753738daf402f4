/*
 * Drives three recharge screens. It fetches the recharge product list for the card, Bao and WeChat
 * fragments, and requests order info for the SDS_ALIPAY and SDS_UPOMPPAY payments, passing each
 * result back to the fragment that asked. Each constructor sets only one fragment field and leaves
 * the others null. So getData and getBankPayResult need the card constructor, getBaoData and
 * getBaoPayResult need the Bao one, and getWXinDate needs the WeChat one.
 */
package com.telrador.sds.client.more.controller;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.pay.CAlipayOrderInfoResult;
import com.telrador.kids.base.vo.client.pay.CRechargeProductResult;
import com.telrador.kids.base.vo.client.pay.CThirdPayParam;
import com.telrador.kids.base.vo.client.pay.CUpompPayOrderInfoResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_ALIPAY;
import com.telrador.sds.client.manager.SDS_GET_RECHARGE_PRODUCT_LIST;
import com.telrador.sds.client.manager.SDS_UPOMPPAY;
import com.telrador.sds.client.more.pay.PayBaoFragment;
import com.telrador.sds.client.more.pay.PayCardFragment;
import com.telrador.sds.client.more.pay.PayWXin;

/** 
 * 类名称：会员充值View 
 * 类描述：卡余額，寶付通，微信支付的数据封装和网络请求
 */
public class PayCardController {

	/**
	 * Only one of these three fields is non-null per instance, chosen by the constructor.
	 */
	private PayCardFragment cardFragment;
	private PayBaoFragment baofragemnt;
	private PayWXin wXinfragment;

	public PayCardController(PayCardFragment cardFragment) {
		this.cardFragment = cardFragment;
	}

	public PayCardController(PayBaoFragment payBaoFragment) {
		this.baofragemnt = payBaoFragment;
	}

	public PayCardController(PayWXin payWXin) {
		this.wXinfragment = payWXin;

	}

	/**
	 * All three list requests send the same SDS_GET_RECHARGE_PRODUCT_LIST key with an empty
	 * parameter. They differ only in the fragment and listener that receive the result.
	 */
	public void getData() {
		ActionController.postDate(cardFragment,
				SDS_GET_RECHARGE_PRODUCT_LIST.class, new CBaseParam(),
				new PayCardListener(cardFragment));
	}

	public void getBaoData() {
		ActionController.postDate(baofragemnt,
				SDS_GET_RECHARGE_PRODUCT_LIST.class, new CBaseParam(),
				new PayBaoListener(baofragemnt));
	}

	public void getWXinDate() {
		ActionController.postDate(wXinfragment,
				SDS_GET_RECHARGE_PRODUCT_LIST.class, new CBaseParam(),
				new PayWXinListener(wXinfragment));
	}

	/**
	 * The order info comes back to AliPayListener, which feeds it to the Bao fragment's aliPay.
	 */
	public void getBaoPayResult(CThirdPayParam cThirdPayParam) {
		ActionController.postDate(baofragemnt, SDS_ALIPAY.class,
				cThirdPayParam, new AliPayListener(baofragemnt));

	}
	/**
	 * Same flow as the Bao payment but with the SDS_UPOMPPAY key, ending in the card fragment's
	 * cardPay.
	 */
	public void getBankPayResult(CThirdPayParam cThirdPayParam) {
		ActionController.postDate(cardFragment, SDS_UPOMPPAY.class,
				cThirdPayParam, new BankPayListener(cardFragment));

	}
	
	/** 
	 * 类名称：宝付 
	 */
	private class PayBaoListener extends BaseResultListener {
		public PayBaoListener(KidsFragment baseFragment) {
			super(baseFragment);

		}

		@Override
		public void onStart() {

			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CRechargeProductResult cRechargeProductResult = (CRechargeProductResult) result;
			baofragemnt.showView(cRechargeProductResult);

		}
	}

	/** 
	 * 类名称：宝付 
	 */
	private class AliPayListener extends BaseResultListener {
		public AliPayListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			// Payment requests show a progress dialog on start; the product-list listeners do not.
			baofragemnt.showProgressDialog(true);
			super.onStart();

		}

		@Override
		public void onSuccess(Object result) {
			// The dialog is removed before the payment step starts, and the base success handling
			// runs only after aliPay returns.
			baofragemnt.removeProgressDialog();
			CAlipayOrderInfoResult alipayOrderInfoResult = (CAlipayOrderInfoResult) result;
			baofragemnt.aliPay(alipayOrderInfoResult.getOrderInfo());
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
	}
	
	/** 
	 * 类名称：银联支付 
	 * 类描述：得到的参数让fragment支付
	 */
	private class BankPayListener extends BaseResultListener {
		public BankPayListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onStart() {
			cardFragment.showProgressDialog(true);
			super.onStart();

		}
		@Override
		public void onSuccess(Object result) {
			cardFragment.removeProgressDialog();
			// The cast throws ClassCastException if the SDS_UPOMPPAY response is of another type.
			CUpompPayOrderInfoResult bankResult=(CUpompPayOrderInfoResult)result;  
			cardFragment.cardPay(bankResult.getOrderInfo());
			
			super.onSuccess(result);
		}
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
	}
	
	/** 
	 * 类名称：微信
	 */
	private class PayWXinListener extends BaseResultListener {
		
		public PayWXinListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {

			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// Here showView runs before the base success handling, the reverse order of the card
			// and Bao list listeners.
			CRechargeProductResult cRechargeProductResult = (CRechargeProductResult) result;
			wXinfragment.showView(cRechargeProductResult);
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

	}
	
	/** 
	 * 类名称：银联支付 
	 */
	private class PayCardListener extends BaseResultListener {
		public PayCardListener(KidsFragment baseFragment) {
			super(baseFragment);

		}

		@Override
		public void onStart() {

			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CRechargeProductResult cRechargeProductResult = (CRechargeProductResult) result;
			cardFragment.showView(cRechargeProductResult);

		}

	}

}
