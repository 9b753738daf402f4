/*
 * Creator search response holding a CCPUserBaseVO list and a total count. It mirrors
 * CSearchAlbumResult for users.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import java.util.List;

/**
 * 搜索创作人结果
 */
public class CSearchUserResult extends CBaseResult {

	private static final long serialVersionUID = -3116107689137951448L;

	private List<CCPUserBaseVO> userList;//创作人列表
	private int userCount;//创作人总数

	public List<CCPUserBaseVO> getUserList() {
		return userList;
	}

	public void setUserList(List<CCPUserBaseVO> userList) {
		this.userList = userList;
	}

	/**
	 * Kept separate from userList.size(), so the two can differ.
	 */
	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

}
