/*
 * Carries a recommended album list and a total album count for a recommendation request. The count
 * and the list are set independently and are not cross-checked.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 推荐列表
 */
public class CUserRecommendResult extends CBaseResult {

	private static final long serialVersionUID = -2673705475300609991L;
	
	// 推荐列表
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
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
