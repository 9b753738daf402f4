/*
 * Sends the phone-binding requests of BindPhoneFragment: one asks for an SMS code, the other binds
 * the phone. Each posts its parameter through ActionController with a manager class and a private
 * listener that reports back to the same fragment. The code listener ignores success but calls
 * setListener on each failure callback it overrides, while the bind listener shows a toast and
 * hands the user info result to BindSuccess.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.kids.base.vo.client.userinfo.CUserBoundPhoneParam;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_BOUND_PHONE;
import com.telrador.sds.client.manager.SDS_SEND_SMS;
import com.telrador.sds.client.user.fragment.BindPhoneFragment;

public class BindController {
	/**
	 * Public and read by both listeners, which call back into it; set once in the constructor.
	 */
	public BindPhoneFragment fragment;

	public BindController(BindPhoneFragment fragment) {
		this.fragment = fragment;
	}

	public void getCodeData(CSmsParam cSmsParam) {
		ActionController.postDate(fragment, SDS_SEND_SMS.class, cSmsParam,
				new CodeListener(fragment));
	}

	public void BindUser(CUserBoundPhoneParam cUserBoundPhoneParam) {
		ActionController.postDate(fragment, SDS_BOUND_PHONE.class,
				cUserBoundPhoneParam, new BindListener(fragment));
	}

	private class BindListener extends BaseResultListener {

		public BindListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			// The cast expects a CUserInfoResult; any other result type throws ClassCastException
			// before the toast is shown.
			CUserInfoResult infoResult = (CUserInfoResult) result;
			fragment.showToast("绑定成功");
			fragment.BindSuccess(infoResult);
		}

	}

	private class CodeListener extends BaseResultListener {

		public CodeListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		/**
		 * Left empty on purpose: setListener is only called on the four failure paths below.
		 */
		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onFailure(String result) {
			fragment.setListener();
		}

		@Override
		public void onConnectionError() {
			fragment.setListener();
		}

		@Override
		public void onUserInvalid() {
			fragment.setListener();
		}

		@Override
		public void onNetError() {
			fragment.setListener();
		}
	}
}
