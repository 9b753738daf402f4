/*
 * Posts a card-conversion request for a recharge fragment through ActionController with the
 * SDS_CARD_CONVERSION key and shows a progress dialog when it starts. The listener stores the
 * returned CBaseResult in its own field. Every other callback hands straight to
 * BaseResultListener.
 */
package com.telrador.sds.client.more.controller;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.pay.CCardConversionParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_CARD_CONVERSION;
import com.telrador.sds.client.more.pay.PayFatherragment;

/** 
 * 类名称：会员充值View 
 * 类描述：状态保持
 */
public class PayFatherController {
	private PayFatherragment fragment;

	public PayFatherController(PayFatherragment payFatherragment) {
		fragment = payFatherragment;
	}

	public void getDate(CCardConversionParam param) {
		ActionController.postDate(fragment, SDS_CARD_CONVERSION.class, param,
				new CardResultListener(fragment));
	}

	/** 
	 * 类名称：宝付 充值卡转换
	 */
	private class CardResultListener extends BaseResultListener {
		/**
		 * One listener is created per getDate call, so this field holds only that request's
		 * result.
		 */
		private CBaseResult cBaseResult;
		public CardResultListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}
		@Override
		public void onSuccess(Object result) {
			// The cast comes before the base handling, so a response that is not a CBaseResult
			// throws here.
			cBaseResult = (CBaseResult) result;
			super.onSuccess(result);
		}
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
		@Override
		public void onNetError() {
			super.onNetError();
		}
		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}
		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}

	}
}
