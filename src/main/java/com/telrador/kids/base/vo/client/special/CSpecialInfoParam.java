/*
 * Paged request for one topic's details. special_id picks the topic, and the paging fields come
 * from CBasePageParam.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CBasePageParam;

/**
 * 专题详情参数（分页）
 */
public class CSpecialInfoParam extends CBasePageParam {

	private static final long serialVersionUID = -3386112504058799423L;

	private int special_id;//专题ID

	public int getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(int special_id) {
		this.special_id = special_id;
	}

}
