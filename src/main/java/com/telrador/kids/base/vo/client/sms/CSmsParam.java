/*
 * Request to send an SMS verification code. It holds the phone number and a code type string, both
 * sent as set.
 */
package com.telrador.kids.base.vo.client.sms;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 发送短信验证码参数
 */
public class CSmsParam extends CBaseParam {

	private static final long serialVersionUID = 3923064342871523898L;

	private String phone;//手机号
	private String type;//验证码类型

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
