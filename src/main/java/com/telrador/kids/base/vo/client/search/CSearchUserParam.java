/*
 * Paged creator search that carries only a keyword beyond the page, page_size and baseInfo it
 * inherits.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBasePageParam;

/**
 * 搜索创作人参数（分页）
 */
public class CSearchUserParam extends CBasePageParam {

	private static final long serialVersionUID = 178105908459195192L;

	private String keyword;//关键字

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
