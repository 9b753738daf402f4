/*
 * Carries the profile fields a client may change, nickname, sex and birthday, as plain strings.
 * Nothing here validates them, so a birthday string is passed on exactly as set.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 修改用户信息参数
 */
public class CUserUpdateInfoParam extends CBaseParam {

	private static final long serialVersionUID = 1343112281573552135L;

	private String nickname;//昵称
	private String sex;//性别
	private String birthday;//生日

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

}
