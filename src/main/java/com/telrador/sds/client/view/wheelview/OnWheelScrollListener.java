package com.telrador.sds.client.view.wheelview;

/**
 * 滚轮滚动事件接口.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滚动回调方法
	 * @param wheel 滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚轮结束滚动回调方法
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
