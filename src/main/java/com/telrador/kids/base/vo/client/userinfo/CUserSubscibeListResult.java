/*
 * Holds the CP users a user subscribes to, with a total subscription count kept as its own field.
 * The list is null and the count is 0 until they are set.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;

import java.util.List;

/**
 * 获取订阅CP列表集
 */
public class CUserSubscibeListResult extends CBaseResult {

	private static final long serialVersionUID = 897870224870592752L;
	
	// 订阅CP列表
	private List<CCPUserBaseVO> subscibeList;
	// 订阅CP总数量
	private int totalCount;
	
	
	
	public List<CCPUserBaseVO> getSubscibeList() {
		return subscibeList;
	}
	public void setSubscibeList(List<CCPUserBaseVO> subscibeList) {
		this.subscibeList = subscibeList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
