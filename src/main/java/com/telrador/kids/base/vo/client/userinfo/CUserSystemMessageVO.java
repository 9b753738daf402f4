/*
 * Describes one system message delivered to a user: its id, title, body, creation time, a target
 * string, a numeric type and a read flag. Each is a plain value with a getter and setter.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 系统消息
 */
public class CUserSystemMessageVO extends CAbstractModel {

	private static final long serialVersionUID = 658292785474547448L;

	private int message_id;//消息ID
	private String title;//标题
	private String content;//内容
	private String create_time;//时间
	/**
	 * The same string may hold an id or a page address, so it is not always a URL and must not be
	 * parsed as one without checking.
	 */
	private String url;//链接（专辑ID/页面地址/专题ID/创作人ID）
	/**
	 * An int with no named constants here; an unset value reads as 0.
	 */
	private int type;//消息类型
	/**
	 * Int flag rather than boolean; an unset value reads as 0.
	 */
	private int is_read;//是否已读

	public int getMessage_id() {
		return message_id;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

}
