/*
 * Third-party login request holding the external account id, its display name, its avatar and the
 * provider it comes from. All are strings with no checks.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 第三方登录参数
 */
public class CThirdLoginParam extends CBaseParam {

	private static final long serialVersionUID = -946093009857166992L;

	private String openid;//第三方用户ID
	private String screen_name;//第三方昵称
	private String avatar;//第三方头像
	/**
	 * The provider name is free text; the accepted values are not defined here.
	 */
	private String type;//第三方类型

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
