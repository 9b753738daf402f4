/*
 * Request for the topics of one type, chosen by type_id. Unlike CSpecialInfoParam, it is not
 * paged.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 专题列表参数
 */
public class CSpecialListParam extends CBaseParam {

	private static final long serialVersionUID = 3526131254669235463L;

	private int type_id;//专题类型ID

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

}
