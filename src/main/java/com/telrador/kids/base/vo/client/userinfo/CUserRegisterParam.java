/*
 * Carries what a client submits to register: phone and password for the account, a verification
 * code with its type, and nickname, sex and birthday for the profile. The code fields match those
 * of the password-reset parameter and the profile fields match the profile-update parameter, but
 * no code is shared with them beyond the base class. No field is validated here.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 用户注册参数
 */
public class CUserRegisterParam extends CBaseParam {

	private static final long serialVersionUID = -3087794359970449272L;

	private String phone;//手机号
	private String password;//密码
	private String auth_code;//验证码
	private String code_type;//验证码类型
	private String nickname;//昵称
	private String sex;//性别
	private String birthday;//生日

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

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
