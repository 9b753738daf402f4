/*
 * Response holding one page of albums from a ranking together with the overall count.
 */
package com.telrador.kids.base.vo.client.rank;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CRankListResult extends CBaseResult{
	
	//听书列表
	private List<CAlbumBaseVO> albumList;
	
	//总数
	private int totalCount;
	
	private static final long serialVersionUID = -184404570393349598L;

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
