/*
 * Album search response, holding the matched CAlbumBaseVO list and an overall count on top of the
 * status fields.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;
import java.util.List;

/**
 * 搜索专辑结果
 */
public class CSearchAlbumResult extends CBaseResult {

	private static final long serialVersionUID = -309440573233934685L;

	private List<CAlbumBaseVO> albumList;//专辑列表
	private int albumCount;//专辑总数

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	/**
	 * Kept separate from albumList.size(), so the count can differ from the number of albums
	 * returned.
	 */
	public int getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(int albumCount) {
		this.albumCount = albumCount;
	}

}
