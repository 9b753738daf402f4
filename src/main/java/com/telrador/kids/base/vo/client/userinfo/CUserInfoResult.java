/*
 * Wraps one user info object for the client; it is null until setUserInfo is called.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

/**
 * 用户基本信息
 */
public class CUserInfoResult extends CBaseResult {

	private static final long serialVersionUID = 1707964268504894245L;

	// 用户基本信息
	private CUserInfoVO userInfo;

	public CUserInfoVO getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(CUserInfoVO userInfo) {
		this.userInfo = userInfo;
	}
	
	
}
