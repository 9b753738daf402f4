/*
 * One album match for search autocomplete: the album id and the name to show. The id reads 0 until
 * set.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 自动补全匹配的专辑
 */
public class CAutoCompleteAlbumVO extends CAbstractModel {

	private static final long serialVersionUID = 1139311216596847353L;

	private int album_id;//专辑ID
	private String album_name;//专辑名称

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

}
