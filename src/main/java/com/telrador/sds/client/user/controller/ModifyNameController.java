/*
 * Sends a nickname update for a PersonalCenterNameFragment as an SDS_UPDATE_USERINFO request
 * through ActionController. On success it shows a toast and hands the returned CUserInfoResult to
 * fragment.ModifySuccess.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_UPDATE_USERINFO;
import com.telrador.sds.client.user.fragment.PersonalCenterNameFragment;

/**
 * 修改昵称逻辑处理
 * 
 */

public class ModifyNameController {
	private PersonalCenterNameFragment fragment;

	public ModifyNameController(PersonalCenterNameFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(CUserUpdateInfoParam param) {
		ActionController.postDate(fragment, SDS_UPDATE_USERINFO.class, param,new InfoListener(fragment));
	}

	private class InfoListener extends BaseResultListener {

		public InfoListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			// Only success is overridden, so failures are left to BaseResultListener. This
			// override does not call super.onSuccess.
			fragment.showToast("修改成功");
			CUserInfoResult infoResult=(CUserInfoResult) result;
			fragment.ModifySuccess(infoResult);
		}
		
	}

}
