/*
 * One trending keyword, with a type that tells whether it points at albums or at creators.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 热门关键字
 */
public class CHotKeywordVO extends CAbstractModel {

	private static final long serialVersionUID = 704731546603639805L;

	private String keyword;//关键字
	/**
	 * Per its comment, either 1 or 2. Other values, including the default 0, are stored unchecked.
	 */
	private int type;//类型 1：专辑 2：创作人

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
