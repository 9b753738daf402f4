/*
 * Request parameters for adding or deleting an interest tag: the tag text, its source, an album id
 * and an action string. Which operation runs depends on action as read by the caller.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 兴趣标签 (新增  删除) 参数处理类
 */
public class CUserInterestTagParam extends CBaseParam {

	private static final long serialVersionUID = 6004914686125271583L;

	// 兴趣标签
	private String tag;
	// 标签来源
	private String tag_source;
	// 专辑ID
	private int album_id;
	// 操作
	private String action;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag_source() {
		return tag_source;
	}

	public void setTag_source(String tag_source) {
		this.tag_source = tag_source;
	}

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getAction() {
		return action;
	}

	/**
	 * action is free text; this class does not restrict it to any set of values.
	 */
	public void setAction(String action) {
		this.action = action;
	}

}
