/*
 * Autocomplete request carrying the typed keyword with the inherited baseInfo. The keyword is sent
 * unchanged.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 自动补全参数
 */
public class CAutoCompleteParam extends CBaseParam {

	private static final long serialVersionUID = -1012261929069792990L;

	private String keyword;//关键字

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
