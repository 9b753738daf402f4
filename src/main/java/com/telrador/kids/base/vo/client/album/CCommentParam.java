/*
 * Paged request for an album's comments. page and page_size come from CBasePageParam, and album_id
 * selects the album.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBasePageParam;

/**
 * 评论列表参数（分页）
 */
public class CCommentParam extends CBasePageParam {

	private static final long serialVersionUID = -4246123609069247951L;

	private int album_id;//专辑ID

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

}
