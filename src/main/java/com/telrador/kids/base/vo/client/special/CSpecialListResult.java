/*
 * Wraps a list of special entries for a list response, with a plain getter and setter; the list is
 * null until it is set.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 专题列表
 */
public class CSpecialListResult extends CBaseResult {

	private static final long serialVersionUID = 6698784804044090597L;
	
	private List<CSpecialListVO> specialList;

	public List<CSpecialListVO> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(List<CSpecialListVO> specialList) {
		this.specialList = specialList;
	}

	
}
