package com.telrador.sds.client.user.listener;

/**
 * 当没有选中音频时警告选择音频
 * 
 * @包名：com.telrador.sds.client.user.listener
 * @类名：CheckListener
 */
public interface CheckListener{
	/**
	 * 选中设置标记，来改变是否显示取消收藏，是否显示选择全部，管理，
	 * 	来改变没有选中音频时的提示
	 * 
	 * @参数：@param isNoCheck
	 * @返回值：void
	 */
	public void noCheck(boolean isNoCheck);
	
	/**
	 * Check is called with the new checked state.
	 */
	public void Check(boolean check);
}
