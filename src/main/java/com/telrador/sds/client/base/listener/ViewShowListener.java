/*
 * Single-method callback interface with no arguments or return value.
 */
package com.telrador.sds.client.base.listener;

/**
 * 用于view显示在屏幕上后回调，加载界面数据
 * 
 */
public interface ViewShowListener {
	public void onViewShow();
}
