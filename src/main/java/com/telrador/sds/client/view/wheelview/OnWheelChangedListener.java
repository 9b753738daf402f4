package com.telrador.sds.client.view.wheelview;

/**
 * 滚轮改变事件接口
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮滚动时回调方法
	 * @param wheel 滚轮
	 * @param oldValue 旧滚动值
	 * @param newValue 新滚动值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
