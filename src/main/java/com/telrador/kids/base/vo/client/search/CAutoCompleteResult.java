/*
 * Carries the results of an auto-complete lookup as two separate lists, matched albums and matched
 * user entries. Each list has its own getter and setter, and either can be null if the producer
 * never sets it.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CAutoCompleteResult extends CBaseResult{
	
	private static final long serialVersionUID = -8969197937126234443L;
	
	// 匹配到的专辑列表
	private List<CAutoCompleteAlbumVO> albumList;
	// 匹配到的CP列表
	private List<CAutoCompleteUserVO> userList;
	
	
	public List<CAutoCompleteAlbumVO> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<CAutoCompleteAlbumVO> albumList) {
		this.albumList = albumList;
	}
	public List<CAutoCompleteUserVO> getUserList() {
		return userList;
	}
	public void setUserList(List<CAutoCompleteUserVO> userList) {
		this.userList = userList;
	}

}
