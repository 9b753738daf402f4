/*
 * One creator match for search autocomplete. It mirrors CAutoCompleteAlbumVO, with user fields in
 * place of album ones.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 自动补全匹配的创作人
 */
public class CAutoCompleteUserVO extends CAbstractModel {

	private static final long serialVersionUID = 3204772785506770481L;

	private int user_id;//创作人ID
	private String username;//创作人名称

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
