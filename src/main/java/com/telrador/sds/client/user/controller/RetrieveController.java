/*
 * Requests an SMS code for a RetrieveFragment by posting SDS_SEND_SMS. Success does nothing. Each
 * of the four error callbacks only calls fragment.setListener().
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_SEND_SMS;
import com.telrador.sds.client.user.fragment.RetrieveFragment;

/**
 * 获取短信验证码逻辑处理
 * 
 */

public class RetrieveController {

	private RetrieveFragment fragment;

	public RetrieveController(RetrieveFragment fragment) {
		this.fragment = fragment;
	}

	public void getCode(CSmsParam param) {
		ActionController.postDate(fragment, SDS_SEND_SMS.class, param,new SmsListener(fragment));
	}

	private class SmsListener extends BaseResultListener {

		public SmsListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {

		}

		@Override
		public void onFailure(String result) {
			// None of these error handlers call the BaseResultListener versions, so the base error
			// handling never runs for this request.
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
