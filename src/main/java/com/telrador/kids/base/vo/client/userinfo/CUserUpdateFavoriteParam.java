/*
 * Carries a favorite change: one or more album ids joined into a single string, and a numeric
 * status choosing between adding and removing them.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 更新收藏参数
 */
public class CUserUpdateFavoriteParam extends CBaseParam {

	private static final long serialVersionUID = 1422652743477748213L;

	private String album_id;//专辑ID，多个用逗号分隔
	private int status;//状态 2：收藏 0：取消收藏

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
