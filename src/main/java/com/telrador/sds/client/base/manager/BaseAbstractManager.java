/*
 * Base type for managers: execute is the public entry point and passes its three arguments
 * unchanged to executePrivate, which subclasses implement alongside onExecute.
 */
package com.telrador.sds.client.base.manager;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.IResultListener;

public abstract class BaseAbstractManager {
	public void execute(KidsFragment baseFragment,
			CBaseParam param, IResultListener resultListener){

		executePrivate(baseFragment, param, resultListener);
		
	}
	/**
	 * Takes no arguments; BaseManager stores the fragment, param and listener in fields before
	 * calling it.
	 */
	public abstract void onExecute();
	/**
	 * 
	 * @param baseFragment
	 * @param param
	 * @param resultListener 结果回调监听
	 */
	public abstract void executePrivate(KidsFragment baseFragment,
				CBaseParam param, IResultListener resultListener);


	
}
