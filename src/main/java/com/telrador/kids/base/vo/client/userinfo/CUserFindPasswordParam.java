/*
 * Carries what a client sends to reset a forgotten password: the phone and username that identify
 * the account, a verification code with its type, and the new password. All are plain strings with
 * getters and setters, and nothing is added to the inherited parameter base beyond them.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 找回密码参数
 */
public class CUserFindPasswordParam extends CBaseParam {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 506894141495914496L;

	private String phone;//手机号
	private String username;//用户名
	private String auth_code;//验证码
	private String code_type;//验证码类型
	private String newPassword;//新密码

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
