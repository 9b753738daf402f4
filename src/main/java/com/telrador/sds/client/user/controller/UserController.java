/*
 * Fetches the current user's profile and unread dynamic count from the server and stores both in
 * StaticConstant's static state. updateUserInfo posts the profile request and then the dynamic
 * request straight away, without waiting for the first reply. Each listener updates the shared
 * state before it calls the base success handling. The profile listener then notifies an optional
 * UpdateUserInfoListener, and the dynamic listener sends the UPUSERUNREADACTION broadcast.
 */
package com.telrador.sds.client.user.controller;

import android.content.Intent;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.userinfo.CUserDynamicParam;
import com.telrador.kids.base.vo.client.userinfo.CUserDynamicResult;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.base.listener.UpdateUserInfoListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_GET_USERINFO_NET;
import com.telrador.sds.client.manager.SDS_GET_USER_DYNAMIC;
import com.telrador.sds.client.utils.UtilSharedPreferences;

/**
 * @description:用户信息控制类
 * 
 */
public class UserController {
	/**
	 * Optional. While it is null, nobody is told that the profile request finished. Set it before
	 * updateUserInfo to receive the callback.
	 */
	private UpdateUserInfoListener userInfoListener;
	private KidsFragment fragment;
	public UserController(KidsFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * @description:用户更新，获取用户信息
	 */
	public void updateUserInfo() {
		ActionController.postDate(fragment,SDS_GET_USERINFO_NET.class,new CBaseParam(),new UpdateUserListener(fragment));
		// Posted right after the profile request without waiting for it, so the two replies may
		// arrive in either order.
		updateUserDynamic();
	}
	
	/**
	 * 更新用户信息接口完成后回调
	 * @param userInfoListener
	 */
	public void setUserInfoListener(UpdateUserInfoListener userInfoListener) {
		this.userInfoListener = userInfoListener;
	}

	private class UpdateUserListener extends BaseResultListener {

		public UpdateUserListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object arg0) {
			CUserInfoResult result =(CUserInfoResult) arg0;
			// A null reply or a reply without user info leaves the stored profile unchanged, but
			// the listener is still notified.
			if (result != null && result.getUserInfo()!=null) {
				StaticConstant.setUserInfoResult(result);
			}
			if (userInfoListener != null) {
				userInfoListener.onUpdateComplete();
			}
			super.onSuccess(arg0);
		}
	}	
	/**
	 *@description:获取用户动态更新条数
	 */
	public void updateUserDynamic() {
		CUserDynamicParam param = new CUserDynamicParam();
		// The saved subscription read time is looked up under StaticConstant.USER_ID +
		// "_SDS_GET_USER_SUBSCIBE_LIST_NET". If nothing was saved, 0 is sent.
		param.setSubscibe_read_time(UtilSharedPreferences.getInstance(
				fragment.mContext).getInt(
				StaticConstant.USER_ID + "_SDS_GET_USER_SUBSCIBE_LIST_NET",
				0));
		ActionController.postDate(fragment,SDS_GET_USER_DYNAMIC.class,param,new UserDynamicListener(fragment));
	}
	
	private class UserDynamicListener extends BaseResultListener {
		private KidsFragment baseFragment;

		public UserDynamicListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.baseFragment = baseFragment;
		}

		@Override
		public void onSuccess(Object arg0) {
			CUserDynamicResult result = (CUserDynamicResult) arg0;
			// Stored even when null, replacing any earlier result, and set before the broadcast so
			// receivers read the new value.
			StaticConstant.dynamicResult = result;
			baseFragment.mContext.sendBroadcast(new Intent("UPUSERUNREADACTION"));
			super.onSuccess(arg0);
		}
	}
}
