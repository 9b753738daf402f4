/*
 * Request for one page of a ranking, naming the ranking by id and type and choosing a time
 * interval.
 */
package com.telrador.kids.base.vo.client.rank;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CRankListParam extends CBaseParam{

	//当前页码
	private int page;
	
	/**
	 * Defaults to 0 like page; this class sets no minimum, so paging bounds are up to the code
	 * that reads it.
	 */
	private int page_size;
	
	//榜单类型
	private int rank_type;
	
	private int rank_id;
	
	//-1 日榜     -2 周榜       -3 月榜
	private int interval;

	private static final long serialVersionUID = 615069930477058221L;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getRank_id() {
		return rank_id;
	}

	public void setRank_id(int rank_id) {
		this.rank_id = rank_id;
	}

	public int getRank_type() {
		return rank_type;
	}

	public void setRank_type(int rank_type) {
		this.rank_type = rank_type;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	} 
	
}
