/*
 * Response that adds a list of per-day new-album groups and a totalCount to the CBaseResult
 * fields. totalCount is set on its own and is not derived from the list, so it need not match the
 * number of groups in one response.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CNewAlbumResult extends CBaseResult {

	private static final long serialVersionUID = -8969197937126234443L;
	
	/**
	 * 专辑日期信息
	 */
	private List<CNewAlbumDateVO> newAlbumDateList;
	/**
	 * 总数
	 */
	private int totalCount;
	
	public List<CNewAlbumDateVO> getNewAlbumDateList() {
		return newAlbumDateList;
	}
	public void setNewAlbumDateList(List<CNewAlbumDateVO> newAlbumDateList) {
		this.newAlbumDateList = newAlbumDateList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
