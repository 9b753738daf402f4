/*
 * Returns a user's interest tags split into two lists, self tags and system tags, both holding the
 * same element type. Each list is set separately and may be null if the producer never sets it.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 用户兴趣标签集
 */
public class CUserInterestTagResult extends CBaseResult {

	private static final long serialVersionUID = -1363473252010579308L;
	
	/**
	 * Kept apart from systemTagList, so the client can tell the two groups apart without a flag on
	 * each tag.
	 */
	private List<CUserInterestTagVO> selfTagList;
	private List<CUserInterestTagVO> systemTagList;
	
	
	public List<CUserInterestTagVO> getSelfTagList() {
		return selfTagList;
	}
	public void setSelfTagList(List<CUserInterestTagVO> selfTagList) {
		this.selfTagList = selfTagList;
	}
	public List<CUserInterestTagVO> getSystemTagList() {
		return systemTagList;
	}
	public void setSystemTagList(List<CUserInterestTagVO> systemTagList) {
		this.systemTagList = systemTagList;
	}

	
	
}
