/*
 * Default result callbacks for a KidsFragment. Every outcome except onStart removes the progress
 * dialog, every failure shows a toast, and an invalid user also sends a broadcast asking for the
 * login screen.
 */
package com.telrador.sds.client.base.listener;

import android.content.Intent;

import com.telrador.sds.client.base.KidsFragment;

public class BaseResultListener implements IResultListener {

	private KidsFragment baseFragment;

	public BaseResultListener(KidsFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(Object result) {
		baseFragment.removeProgressDialog();

	}

	@Override
	public void onFailure(String result) {
		baseFragment.showToast(result);
		baseFragment.removeProgressDialog();
	}

	@Override
	public void onNetError() {
		baseFragment.showToast("网络不给力");
		baseFragment.removeProgressDialog();
		baseFragment.showToastImage(1, null);
	}

	@Override
	public void onUserInvalid() {
		// 如果用户失效则重新登录
		baseFragment.showToast("用户失效，重新登录");
		baseFragment.removeProgressDialog();
		Intent toLoginFragment = new Intent();
		// Receivers registered for this action get the intent, which is sent through the
		// fragment's mContext.
		toLoginFragment.setAction("TOLOGINFRAGMENT");
		baseFragment.mContext.sendBroadcast(toLoginFragment);
	}

	@Override
	public void onConnectionError() {
		baseFragment.showToast("网络不给力");
		baseFragment.removeProgressDialog();
	}

}
