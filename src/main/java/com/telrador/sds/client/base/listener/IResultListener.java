package com.telrador.sds.client.base.listener;

/**
 * 返回结果监听 <br/>
 * 
 */
public interface IResultListener {

	// Controller 开始时回调
	public void onStart();

	/**
	 * Receives the result as Object, so each listener has to cast it to the type its action
	 * returns.
	 */
	public void onSuccess(Object result);

	public void onFailure(String result);

	public void onNetError();// 网络出错

	public void onUserInvalid();// 用户失效做出的处理

	public void onConnectionError();// 连接超时网络不给力

}
