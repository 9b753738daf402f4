/*
 * Carries an album list and a total album count for an age-group request. The count is stored
 * separately from the list.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 年龄分组专辑列表
 */
public class CAgeGroupResult extends CBaseResult {

	private static final long serialVersionUID = -3272980607399049651L;
	
	// 专辑列表
	private List<CAlbumBaseVO> albumList;
	// 专辑总数量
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
	/**
	 * Stored as given; totalCount is not checked against albumList's size and defaults to 0.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
