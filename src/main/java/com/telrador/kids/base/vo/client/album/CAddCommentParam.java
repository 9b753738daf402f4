/*
 * Request for posting a comment on an album. album_id picks the album, content holds the text, and
 * baseInfo from CBaseParam adds the device and user details.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 添加评论参数
 */
public class CAddCommentParam extends CBaseParam {

	private static final long serialVersionUID = 983185480414504407L;

	private int album_id;//专辑ID
	private String content;//评论内容

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
