/*
 * Posts a password-change request (SDS_UPDATE_PASSWORD) for a ModifyPasswordFragment. When it
 * succeeds, it calls fragment.Success() and ignores the returned object.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserUpdatePasswordParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_UPDATE_PASSWORD;
import com.telrador.sds.client.user.fragment.ModifyPasswordFragment;

/**
 * 修改密码逻辑处理
 * 
 */

public class ModifyPasswordController {
	private ModifyPasswordFragment fragment;

	public ModifyPasswordController(ModifyPasswordFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(CUserUpdatePasswordParam param) {
		ActionController.postDate(fragment, SDS_UPDATE_PASSWORD.class, param,new PasswordListener(fragment));
	}

	private class PasswordListener extends BaseResultListener {

		public PasswordListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			// Error callbacks are not overridden, so failures are left to BaseResultListener.
			// super.onSuccess is not called here.
			fragment.Success();
		}
		
	}

}
