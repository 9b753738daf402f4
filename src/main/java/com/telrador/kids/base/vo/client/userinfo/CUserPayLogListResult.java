/*
 * Holds one list of pay log entries together with a total record count that is set on its own. The
 * count stays 0 until setTotalCount is called.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 购买记录
 */
public class CUserPayLogListResult extends CBaseResult {

	private static final long serialVersionUID = -598794254338844688L;

	// 购买记录列表
	private List<CUserPayLogVO> payLogList;
	// 购买记录总数量
	private int totalCount;

	public List<CUserPayLogVO> getPayLogList() {
		return payLogList;
	}

	public void setPayLogList(List<CUserPayLogVO> payLogList) {
		this.payLogList = payLogList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
