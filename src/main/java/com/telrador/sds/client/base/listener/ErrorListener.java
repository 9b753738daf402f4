package com.telrador.sds.client.base.listener;

/**
 * 
 * Class name ErrorListener <br/>
 * 出错时的回调
 * 
 */
public interface ErrorListener {
	/**
	 * Single callback for reporting an error.
	 */
	public void doError();
}
