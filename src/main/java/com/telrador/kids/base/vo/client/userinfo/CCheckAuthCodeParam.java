/*
 * Request to check an SMS verification code. It holds the phone, the code the user entered and its
 * type, all strings passed through unchecked.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 校验验证码参数
 */
public class CCheckAuthCodeParam extends CBaseParam {

	private static final long serialVersionUID = 3429698526036605286L;

	private String phone;//手机号
	private String auth_code;//验证码
	private String code_type;//验证码类型

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

}
