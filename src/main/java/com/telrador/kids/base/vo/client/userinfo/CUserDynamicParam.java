/*
 * A single request parameter, the subscription read time as an int, which the client sends so the
 * server can decide whether unread items exist.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 客户端根据用户对订阅Cp的阅读时间，来获取该用户是否有未读消息
 */
public class CUserDynamicParam extends CBaseParam {

	private static final long serialVersionUID = 6561416383355563424L;
	
	// 阅读时间
	private int subscibe_read_time;

	public int getSubscibe_read_time() {
		return subscibe_read_time;
	}

	public void setSubscibe_read_time(int subscibe_read_time) {
		this.subscibe_read_time = subscibe_read_time;
	}

	
	
}
