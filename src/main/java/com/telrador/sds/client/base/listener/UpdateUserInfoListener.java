/*
 * Single-method callback interface with no arguments or return value.
 */
package com.telrador.sds.client.base.listener;

/**
 * 用于用户信息修改后回调刷新界面显示信息
 * 
 */
public interface UpdateUserInfoListener {

	public void onUpdateComplete();
}
