/*
 * Saves edited profile data for a PersonalCenterInfoFragment through an SDS_UPDATE_USERINFO
 * request. On success, the returned info replaces the shared copy in StaticConstant, the fragment
 * returns to its mine view and push tags are refreshed. A network error also returns to that view,
 * while the other error callbacks only run the base handling.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateInfoParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_UPDATE_USERINFO;
import com.telrador.sds.client.user.fragment.PersonalCenterInfoFragment;
import com.telrador.sds.client.utils.baidu.PushUtils;

public class PersonalCenterInfoController  {

	private PersonalCenterInfoFragment infoFragment;
	

	public PersonalCenterInfoController(PersonalCenterInfoFragment infoFragment) {
		this.infoFragment = infoFragment;
	}

	public void updataUserData(CUserUpdateInfoParam param) {
		ActionController.postDate(infoFragment, SDS_UPDATE_USERINFO.class, param, new UploadListener(infoFragment));
	}

	private class UploadListener extends BaseResultListener {

		public UploadListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			// The progress dialog is shown before the base start handling runs.
			infoFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CUserInfoResult infoResult = (CUserInfoResult) result;
			// Stored before toMineView is called, so StaticConstant already holds the new info
			// when the view switches.
			StaticConstant.setUserInfoResult(infoResult);
			infoFragment.toMineView();
			// Push tags are set only when both the result and its user info are non-null.
			if(infoResult!=null&&infoResult.getUserInfo()!=null){
				PushUtils.setTags(infoFragment.mContext,infoResult.getUserInfo().getPush_tag());
			}
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			infoFragment.toMineView();
		}

		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
	}
}
