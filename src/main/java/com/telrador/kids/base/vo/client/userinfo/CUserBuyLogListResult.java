/*
 * Holds the albums a user has bought, plus a total count that is set separately from the list. The
 * list is null and the count is 0 until they are set.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 获取购买专辑列表集
 */
public class CUserBuyLogListResult extends CBaseResult {

	private static final long serialVersionUID = 3922906081496664606L;
	
	// 购买专辑列表
	private List<CAlbumBaseVO> albumList;
	// 购买专辑总数量
	private int totalCount;
	
	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
