/*
 * Submits a forgotten-password reset for a RetrievePasswordFragment as an SDS_FIND_PASSWORD
 * request. A progress dialog opens at the start. Success shows a toast and calls
 * fragment.ModifySuccess. A failure shows the server's result string as a toast before the base
 * failure handling runs.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserFindPasswordParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_FIND_PASSWORD;
import com.telrador.sds.client.user.fragment.RetrievePasswordFragment;

/**
 * 找回密码逻辑处理
 * 
 */

public class RetrievePasswordController {

	private RetrievePasswordFragment fragment;

	public RetrievePasswordController(RetrievePasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void modifyPassword(CUserFindPasswordParam param) {
		ActionController.postDate(fragment, SDS_FIND_PASSWORD.class, param,new CompleteListener(fragment));
	}

	private class CompleteListener extends BaseResultListener {

		public CompleteListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// super.onSuccess is not called here, unlike in onStart and the error handlers.
			fragment.showToast("修改成功");
			fragment.ModifySuccess();
		}

		@Override
		public void onFailure(String result) {
			// The raw result string from the failure is what the user sees.
			fragment.showToast(result);
			super.onFailure(result);
		}

		/**
		 * Network, user-invalid and connection errors are only passed on to the base handling.
		 */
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
