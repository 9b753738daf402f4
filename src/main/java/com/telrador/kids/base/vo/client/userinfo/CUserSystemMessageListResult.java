/*
 * Holds a user's system message entries and a total count for a message list response. The count
 * is separate from the list, so it can differ from the list's size.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 查看我的消息列表
 */
public class CUserSystemMessageListResult extends CBaseResult {

	private static final long serialVersionUID = 4376636673203679577L;
	
	private List<CUserSystemMessageVO> userSystemMessageList;
	
	private int totalCount;
	
	
	public List<CUserSystemMessageVO> getUserSystemMessageList() {
		return userSystemMessageList;
	}
	/**
	 * Stores the given list reference directly, without copying it.
	 */
	public void setUserSystemMessageList(
			List<CUserSystemMessageVO> userSystemMessageList) {
		this.userSystemMessageList = userSystemMessageList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
