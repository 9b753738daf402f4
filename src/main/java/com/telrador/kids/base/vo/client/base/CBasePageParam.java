/*
 * Base for paged requests. It extends CBaseParam with a page number and a page size.
 */
package com.telrador.kids.base.vo.client.base;

/**
 * 功能概要：分页请求参数基类
 */
public class CBasePageParam extends CBaseParam {

	private static final long serialVersionUID = -6192834720351946626L;

	// 页码，从1开始
	private int page;

	// 每页条数
	private int page_size;

	/**
	 * No range check is made. A page below 1 or a page_size of 0 is sent exactly as set.
	 */
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
}
