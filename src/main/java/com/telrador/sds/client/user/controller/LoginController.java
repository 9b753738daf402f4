/*
 * Runs login for a LoginFragment: a password login (getData) or a third-party bound login
 * (thirdLiogin) posts a request through ActionController, and both share LoginListener. When that
 * succeeds, the fragment processes the result, push tags are set, and getUserInfo posts two
 * follow-up requests whose listeners store the user info and the dynamic result in StaticConstant.
 * Only InfoListener's success moves the fragment on with toNext. Every failure path of the login
 * and info requests calls noClickable on the fragment.
 */
package com.telrador.sds.client.user.controller;

import android.content.Intent;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.userinfo.CThirdLoginParam;
import com.telrador.kids.base.vo.client.userinfo.CUserDynamicParam;
import com.telrador.kids.base.vo.client.userinfo.CUserDynamicResult;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.kids.base.vo.client.userinfo.CUserLoginParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.manager.SDS_GET_USERINFO_NET;
import com.telrador.sds.client.manager.SDS_GET_USER_DYNAMIC;
import com.telrador.sds.client.manager.SDS_LOGIN;
import com.telrador.sds.client.manager.SDS_THIRD_LOGIN_BOUND;
import com.telrador.sds.client.user.fragment.LoginFragment;
import com.telrador.sds.client.utils.UtilSharedPreferences;
import com.telrador.sds.client.utils.baidu.PushUtils;

/**
 * 登陆逻辑处理
 * 
 */

public class LoginController {
	private LoginFragment fragment;
	public LoginController(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(CUserLoginParam param) {
		// A new LoginListener is made for each request, and its callbacks report to the fragment
		// held by this controller.
		ActionController.postDate(fragment, SDS_LOGIN.class, param,new LoginListener(fragment));
	}
    
	/**
	 * Called only from LoginListener.onSuccess, so it runs after a login request has succeeded.
	 * The two requests are posted one after the other, and their replies are handled independently
	 * by separate listeners.
	 */
	private void getUserInfo(){
		ActionController.postDate(fragment, SDS_GET_USERINFO_NET.class,new CBaseParam(), new InfoListener(fragment));
		CUserDynamicParam params=new CUserDynamicParam();
		// Reads an int saved under a key built from StaticConstant.USER_ID plus a fixed suffix. If
		// nothing is stored under that key, 0 is sent as the read time.
		params.setSubscibe_read_time(UtilSharedPreferences.getInstance(fragment.mContext).getInt(StaticConstant.USER_ID+"_SDS_GET_USER_SUBSCIBE_LIST_NET", 0));
		ActionController.postDate(fragment, SDS_GET_USER_DYNAMIC.class, params, new UserDynamicListener(fragment));
	}
	
	private class InfoListener extends BaseResultListener {

		public InfoListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			fragment.noClickable();
			CUserInfoResult infoResult = (CUserInfoResult) result;
			// Stored before toNext, so StaticConstant already holds the fetched info when the
			// fragment moves on.
			StaticConstant.setUserInfoResult(infoResult);
			fragment.showToast("登录成功");
			fragment.toNext();
		}
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			fragment.noClickable();
		}
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.noClickable();
		}
		@Override
		public void onNetError() {
			super.onNetError();
			fragment.noClickable();
		}
		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
			fragment.noClickable();
		}
		
	}
	
	
	
	private class LoginListener extends BaseResultListener {

		public LoginListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onStart() {
			// The progress dialog is shown before the base start handling runs.
			fragment.showProgressDialog(true);
			super.onStart();
		}
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CUserInfoResult infoResult=(CUserInfoResult) result;
			fragment.LoginProcess(infoResult);
			// getUserInfo runs even when infoResult or its user info is null. Only the push-tag
			// step below is guarded against null.
			getUserInfo();
			if(infoResult!=null&&infoResult.getUserInfo()!=null){
				PushUtils.setTags(fragment.mContext,infoResult.getUserInfo().getPush_tag());
			}
		}
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			fragment.noClickable();
		}
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.noClickable();
		}
		@Override
		public void onNetError() {
			super.onNetError();
			fragment.noClickable();
		}
		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
			fragment.noClickable();
		}
		
	}
	
	public void thirdLiogin(CThirdLoginParam loginParam) {
		// Reuses LoginListener, so a third-party login follows the same success and failure path
		// as getData.
		ActionController.postDate(fragment, SDS_THIRD_LOGIN_BOUND.class, loginParam,new LoginListener(fragment));
	}
	
	private class UserDynamicListener extends BaseResultListener{
		/**
		 * Keeps its own reference to the fragment so that it can reach mContext for the broadcast.
		 */
		private KidsFragment baseFragment;
		public UserDynamicListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.baseFragment = baseFragment;
		}
		@Override
		public void onSuccess(Object result) {
			CUserDynamicResult  dynamicResult = (CUserDynamicResult) result;
			// The result is saved in StaticConstant.dynamicResult before the broadcast is sent, so
			// the value is already in place when the "UPUSERUNREADACTION" intent goes out. The
			// base success handling runs last.
			StaticConstant.dynamicResult = dynamicResult;
			baseFragment.mContext.sendBroadcast(new Intent("UPUSERUNREADACTION"));
			super.onSuccess(result);
		}
	}
	
	
}
