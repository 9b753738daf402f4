/*
 * Combines one special's info object with a list of albums and a totalCount, so a single response
 * carries both the header data and the album list. All three are set independently through
 * setters.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 * 专题信息
 */
public class CSpecialInfoResult extends CBaseResult {

	private static final long serialVersionUID = -4306845447522089931L;

	private CSpecialListVO specialInfo;
	
	private List<CAlbumBaseVO> albumList;
	
	private int totalCount;
	

	public CSpecialListVO getSpecialInfo() {
		return specialInfo;
	}

	public void setSpecialInfo(CSpecialListVO specialInfo) {
		this.specialInfo = specialInfo;
	}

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
	 * totalCount is a separate int field and is not derived from albumList; it stays 0 unless set.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	

}
