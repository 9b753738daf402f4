/*
 * Response to a comment list request. It adds the returned CCommentVO entries and a total count to
 * the status fields of CBaseResult.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import java.util.List;

/**
 * 评论列表结果
 */
public class CCommentListResult extends CBaseResult {

	private static final long serialVersionUID = -2949629799872838822L;

	private List<CCommentVO> commentList;//评论列表
	/**
	 * Kept apart from the list size, so the total number of comments can differ from the number
	 * returned. It reads 0 until set.
	 */
	private int totalCount;//评论总数

	public List<CCommentVO> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CCommentVO> commentList) {
		this.commentList = commentList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
