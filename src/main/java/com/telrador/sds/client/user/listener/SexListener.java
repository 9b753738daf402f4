package com.telrador.sds.client.user.listener;

/**
 * 更改性别 回调
 * 
 * @包名：com.telrador.sds.client.user.listener
 * @类名：SexListener
 */
public interface SexListener {
	/**
	 * Called with the newly chosen sex value.
	 */
	public void changeSex(String sex);
}
