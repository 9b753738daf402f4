/*
 * Uploads a birthday or gender change for a PersonalCenterFragment as an SDS_UPDATE_USERINFO
 * request. On success it passes the returned CUserInfoResult to fragment.ModifySucces.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_UPDATE_USERINFO;
import com.telrador.sds.client.user.fragment.PersonalCenterFragment;

/**
 * 修改生日或者性别处理逻辑
 * 
 */

public class ModifyTimeAndSexController {

	private PersonalCenterFragment fragment;

	public ModifyTimeAndSexController(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The param is posted as given, so it must already hold the changed field.
	 */
	public void uploadData(CUserUpdateInfoParam param) {
		ActionController.postDate(fragment, SDS_UPDATE_USERINFO.class, param,new UploadListener(fragment));
	}

	private class UploadListener extends BaseResultListener {

		public UploadListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onSuccess(Object result) {
			// The base success handling runs first, and then the result is cast. Error callbacks
			// stay with BaseResultListener.
			super.onSuccess(result);
			CUserInfoResult infoResult=(CUserInfoResult) result;
			fragment.ModifySucces(infoResult);
		}
	}

}
