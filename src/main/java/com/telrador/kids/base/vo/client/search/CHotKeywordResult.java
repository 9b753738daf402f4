/*
 * Carries a list of hot keyword entries together with a totalCount. The two are set independently,
 * so nothing here makes totalCount equal the size of the list, and it reads 0 until it is set.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CHotKeywordResult extends CBaseResult{

	private static final long serialVersionUID = -8969197937126234443L;
	
	private List<CHotKeywordVO> keywordList;
	// 总数量
	private int totalCount;
	
	
	public List<CHotKeywordVO> getKeywordList() {
		return keywordList;
	}
	public void setKeywordList(List<CHotKeywordVO> keywordList) {
		this.keywordList = keywordList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	

}
