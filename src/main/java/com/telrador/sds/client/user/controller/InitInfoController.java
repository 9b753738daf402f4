/*
 * Sends the personal-info update and registration requests for PersonalCenterInfoFragment, each
 * posted through ActionController with its own listener. Both listeners show a progress dialog
 * when the request starts. The modify listener calls the fragment's ModifySuccess on success and
 * after each error callback it overrides, but removes the dialog itself only on success. The
 * register listener passes the user info result to RegisterSuccess and, when that result carries
 * user info, registers its push tag with PushUtils.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserRegisterParam;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_REGISTER;
import com.telrador.sds.client.manager.SDS_UPDATE_USERINFO;
import com.telrador.sds.client.user.fragment.PersonalCenterInfoFragment;
import com.telrador.sds.client.utils.baidu.PushUtils;

public class InitInfoController {
	private PersonalCenterInfoFragment fragment;

	public InitInfoController(PersonalCenterInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void ModifyInfo(CUserUpdateInfoParam cUserUpdateInfoParam) {
		ActionController.postDate(fragment, SDS_UPDATE_USERINFO.class,
				cUserUpdateInfoParam, new ModifyListener(fragment));
	}

	public void RegisterUser(CUserRegisterParam cUserRegisterParam) {
		ActionController.postDate(fragment, SDS_REGISTER.class,
				cUserRegisterParam, new RegisterListener(fragment));
	}

	private class ModifyListener extends BaseResultListener {

		public ModifyListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			// Success skips the base handler, so the dialog is removed here directly before the
			// fragment is told.
			fragment.removeProgressDialog();
			fragment.ModifySuccess();
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onFailure(String result) {
			// The base handler runs first, then the same fragment method as on success.
			super.onFailure(result);
			fragment.ModifySuccess();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.ModifySuccess();
		}

		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
			fragment.ModifySuccess();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.ModifySuccess();
		}
	}

	private class RegisterListener extends BaseResultListener {

		public RegisterListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// RegisterSuccess receives the result even when it is null; only the push-tag step is
			// guarded against null.
			CUserInfoResult infoResult = (CUserInfoResult) result;
			fragment.RegisterSuccess(infoResult);
			if (infoResult != null && infoResult.getUserInfo() != null) {
				// 调用BaiDuTui
				PushUtils.setTags(fragment.mContext, infoResult.getUserInfo()
						.getPush_tag());
			}
		}
	}
}
