package com.telrador.sds.client.view.wheelview;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
	/**
	 * 数据条数
	 */
	public int getItemsCount();
	
	/**
	 * 获取条目数据
	 * @param index 条目下标
	 */
	public String getItem(int index);
	
	/**
	 * 最大长度
	 */
	public int getMaximumLength();
}
