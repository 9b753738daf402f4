/*
 * One comment as returned in CCommentListResult: the album it belongs to, the writer with their
 * display name and avatar, the text, and when it was written. Fields are stored as given, with no
 * checks.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 评论信息
 */
public class CCommentVO extends CAbstractModel {

	private static final long serialVersionUID = 726354333192362505L;

	private int album_id;//专辑ID
	private int user_id;//评论人ID
	private String nickname;//评论人昵称
	private String avatar;//评论人头像
	private String content;//评论内容
	/**
	 * Kept as text, not as a date type. Parse it with the pattern above, where HH is the 24-hour
	 * clock.
	 */
	private String create_time;//评论时间 yyyy-MM-dd HH:mm:ss

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
