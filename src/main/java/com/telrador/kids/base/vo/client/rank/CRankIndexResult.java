/*
 * Response returning the list of ranking entries shown on the ranking index, on top of the base
 * result fields.
 */
package com.telrador.kids.base.vo.client.rank;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CRankIndexResult extends CBaseResult{

	//榜单列表信息
	private List<CRankIndexVO> rankList;
	
	private static final long serialVersionUID = 9164143944421265806L;

	public List<CRankIndexVO> getRankList() {
		return rankList;
	}

	public void setRankList(List<CRankIndexVO> rankList) {
		this.rankList = rankList;
	}
	
}
