/*
 * Carries the username and password a client sends to log in, as plain strings with getters and
 * setters over the shared parameter base.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 用户登录参数
 */
public class CUserLoginParam extends CBaseParam {

	private static final long serialVersionUID = -4138045870685667105L;

	private String username;//用户名
	private String password;//密码

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
