/*
 * Wraps the list of special entries shown on the index page, with a plain getter and setter; the
 * list stays null until it is set.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 *  首页专题列表
 */
public class CSpecialIndexResult extends CBaseResult {

	private static final long serialVersionUID = 8556482576289758252L;
	
	private List<CSpecialIndexVO> specialList;

	public List<CSpecialIndexVO> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(List<CSpecialIndexVO> specialList) {
		this.specialList = specialList;
	}

	
}
