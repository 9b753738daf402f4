/*
 * Adds an empty Map-based overload of executePrivate. It does not implement the CBaseParam
 * version, so subclasses still must.
 */
package com.telrador.sds.client.base.controller;

import android.content.Context;

import com.telrador.sds.client.base.listener.IResultListener;

import java.util.Map;

/**
 * @Package com.telrador.sds.client.base ActionBase<br/>
 * 
 */
public abstract class BaseAction extends BaseAbstractAction {

	public void executePrivate(Context context, Map<String, Object> paramMap, IResultListener listener) {

	}

}
