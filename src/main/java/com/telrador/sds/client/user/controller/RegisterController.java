/*
 * Handles two registration steps for a RegisterFragment: requesting an SMS code (SDS_SEND_SMS) and
 * checking the entered code (SDS_CHECK_AUTH_CODE). A successful code request needs no action.
 * Every error of that request calls fragment.setListener(). A checked code goes to
 * fragment.showCheckSuccess on success, and a failed check gets a fixed toast.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.sms.CSmsParam;
import com.telrador.kids.base.vo.client.userinfo.CCheckAuthCodeParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_CHECK_AUTH_CODE;
import com.telrador.sds.client.manager.SDS_SEND_SMS;
import com.telrador.sds.client.user.fragment.RegisterFragment;

/**
 * 注册逻辑处理
 * 
 */

public class RegisterController {
	private RegisterFragment fragment;

	public RegisterController(RegisterFragment fragment) {

		this.fragment = fragment;
	}

	public void getCodeData(CSmsParam param) {
		ActionController.postDate(fragment, SDS_SEND_SMS.class, param, new CodeListener(fragment));
	}
	
	public void TestCodeData(CCheckAuthCodeParam checkAuthCodeParam){
		ActionController.postDate(fragment, SDS_CHECK_AUTH_CODE.class, checkAuthCodeParam, new TestCodeListener(fragment));
	}

	private class CodeListener extends BaseResultListener {

		public CodeListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		/**
		 * Left empty, so a successful code request gets no base handling.
		 */
		@Override
		public void onSuccess(Object result) {

		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			fragment.setListener();
		}
		/**
		 * Unlike onFailure, this handler and the next two skip the base handling and only call
		 * setListener.
		 */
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
	
	private class TestCodeListener extends BaseResultListener{

		public TestCodeListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onSuccess(Object result) {
			// The reply is read only as a CBaseResult and passed to the fragment before the base
			// success handling runs.
			CBaseResult checkCodeResult = (CBaseResult)result;
			fragment.showCheckSuccess(checkCodeResult);
			super.onSuccess(result);
		}
		@Override
		public void onFailure(String result) {
			// Shows a fixed message instead of the server's result string, and then runs the base
			// failure handling.
			fragment.showToast("验证码输入错误");
			super.onFailure(result);
		}

	}
	
}
