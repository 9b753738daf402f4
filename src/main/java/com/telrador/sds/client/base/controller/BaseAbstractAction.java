/*
 * Base class for actions. Callers use execute, which passes the context, parameter object and
 * result listener straight to the subclass's executePrivate.
 */
package com.telrador.sds.client.base.controller;

import android.content.Context;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.sds.client.base.listener.IResultListener;

/**
 * @Package com.telrador.sds.client.base Action基类<br/>
 * 
 */
public abstract class BaseAbstractAction {

	/**
	 * 执行方法
	 * 
	 * @param context
	 * @param param
	 * @param listener
	 */
	public void execute(Context context, CBaseParam param, IResultListener listener) {
		// No work happens here. All behaviour, including any calls to the listener, comes from the
		// subclass.
		executePrivate(context, param, listener);
	}

	// 子类实现方法
	public abstract void onExecute(Context context, CBaseParam param, IResultListener listener);

	// 子类实现方法
	public abstract void executePrivate(Context context, CBaseParam param, IResultListener listener);

}
