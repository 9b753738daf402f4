/*
 * Carries a password change as the current password and its replacement, plain strings with
 * getters and setters. Unlike the forgotten-password parameter it has no phone or verification
 * code.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 修改密码参数
 */
public class CUserUpdatePasswordParam extends CBaseParam {

	private static final long serialVersionUID = -1791001302448457706L;

	private String oldPassword;//旧密码
	private String newPassword;//新密码

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
