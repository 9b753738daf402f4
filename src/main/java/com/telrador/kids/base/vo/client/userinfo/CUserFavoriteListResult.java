/*
 * Holds a user's favorited albums and the total number of favorites. The count is stored
 * separately and is not computed from the list's size.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 获取收藏专辑列表集
 */
public class CUserFavoriteListResult extends CBaseResult {

	private static final long serialVersionUID = 3922906081496664606L;
	
	// 收藏专辑列表
	private List<CAlbumBaseVO> albumList;
	// 收藏专辑总数量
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
