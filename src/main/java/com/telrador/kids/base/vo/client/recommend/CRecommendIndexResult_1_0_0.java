/*
 * Holds the data for a home page response: a list of focus pictures and a list of recommended
 * albums. Each list has a plain getter and setter, and both lists stay null until they are set.
 */
package com.telrador.kids.base.vo.client.recommend;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

/**
 *  首页封装列表对象
 */
public class CRecommendIndexResult_1_0_0 extends CBaseResult {

	private static final long serialVersionUID = -3370773090236812186L;

	/*
	 * 轮播图
	 */
	private List<CFocusPictureVO> focusPictureList;
	/*
	 * 推荐专辑列表
	 */
	private List<CAlbumBaseVO> albumList;
	
	

	public List<CFocusPictureVO> getFocusPictureList() {
		return focusPictureList;
	}

	public void setFocusPictureList(List<CFocusPictureVO> focusPictureList) {
		this.focusPictureList = focusPictureList;
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	/**
	 * Keeps the caller's list reference as given, without copying it, so later changes to that
	 * list show through getAlbumList.
	 */
	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

}
