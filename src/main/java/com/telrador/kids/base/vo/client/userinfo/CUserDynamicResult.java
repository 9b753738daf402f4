/*
 * Reports four independent flags (favorite, buy, message and subscibe dynamics), each an int where
 * 0 means none and 1 means present. An int field that is never set reads 0, so a new instance
 * reports nothing pending until a setter marks a flag.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

/**
 * 我的动态提示
 */
public class CUserDynamicResult extends CBaseResult{

	private static final long serialVersionUID = -1849688361160052671L;
	// 0、无；1、有
	private int favorite_dynamic;
	// 0、无；1、有
	private int buy_dynamic;
	// 0、无；1、有
	private int message_dynamic;
	// 0、无；1、有
	private int subscibe_dynamic;
	
	
	public int getFavorite_dynamic() {
		return favorite_dynamic;
	}
	/**
	 * Setters store any int as given; nothing here limits the value to 0 or 1.
	 */
	public void setFavorite_dynamic(int favorite_dynamic) {
		this.favorite_dynamic = favorite_dynamic;
	}
	public int getBuy_dynamic() {
		return buy_dynamic;
	}
	public void setBuy_dynamic(int buy_dynamic) {
		this.buy_dynamic = buy_dynamic;
	}
	public int getMessage_dynamic() {
		return message_dynamic;
	}
	public void setMessage_dynamic(int message_dynamic) {
		this.message_dynamic = message_dynamic;
	}
	public int getSubscibe_dynamic() {
		return subscibe_dynamic;
	}
	public void setSubscibe_dynamic(int subscibe_dynamic) {
		this.subscibe_dynamic = subscibe_dynamic;
	}

	
}
