/*
 * Wraps a list of category tag strings for the client, with one getter and one setter; the list is
 * null until setCategoryTagList is called.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 分类标签
 */
public class CCategoryTagResult extends CBaseResult {

	private static final long serialVersionUID = -3006444217396365532L;

	private List<String> categoryTagList;

	public List<String> getCategoryTagList() {
		return categoryTagList;
	}

	public void setCategoryTagList(List<String> categoryTagList) {
		this.categoryTagList = categoryTagList;
	}
	
	
}
