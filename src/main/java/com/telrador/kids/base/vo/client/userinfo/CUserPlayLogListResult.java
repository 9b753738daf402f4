/*
 * Carries a list of play log entries and a separate total count, with the count set independently
 * of the list's size.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 收听记录分页
 */
public class CUserPlayLogListResult extends CBaseResult {

	private static final long serialVersionUID = -598794254338844688L;
	
	// 收听记录列表
	private List<CUserPlayLogVO> playLogList;
	// 收听记录总数量
	private int totalCount;
	
	public List<CUserPlayLogVO> getPlayLogList() {
		return playLogList;
	}
	public void setPlayLogList(List<CUserPlayLogVO> playLogList) {
		this.playLogList = playLogList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	

}
