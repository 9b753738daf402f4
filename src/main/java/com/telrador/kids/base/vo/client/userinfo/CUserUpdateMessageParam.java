/*
 * Carries a request to change a message's state: the message id and an int type, both reading 0
 * when never set.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 更新消息状态参数
 */
public class CUserUpdateMessageParam extends CBaseParam {

	private static final long serialVersionUID = 1322190973051841590L;

	private int id;//消息ID
	private int type;//类型

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
