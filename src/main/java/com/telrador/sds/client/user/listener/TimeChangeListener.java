package com.telrador.sds.client.user.listener;

/**
 * 时间改变 回调接口
 * 
 * @包名：com.telrador.sds.client.user.listener
 * @类名：TimeChangeListener
 */
public interface TimeChangeListener {
	/**
	 * Called with the newly chosen time as a string.
	 */
	public void timeChange(String time);
}
