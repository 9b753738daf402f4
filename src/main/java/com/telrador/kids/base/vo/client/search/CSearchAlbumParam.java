/*
 * Paged album search request. It holds the keyword, optional category and age filters, a sort
 * field and direction, and an entrance value, on top of page and page_size from CBasePageParam.
 */
package com.telrador.kids.base.vo.client.search;

import com.telrador.kids.base.vo.client.base.CBasePageParam;

/**
 * 搜索专辑参数（分页）
 */
public class CSearchAlbumParam extends CBasePageParam {

	private static final long serialVersionUID = 3714665101028545994L;

	private String keyword;//关键字
	private String facet_category;//分类筛选
	private String facet_age;//年龄筛选
	/**
	 * Sort field and direction are free strings; nothing here restricts them to values the server
	 * knows.
	 */
	private String sort_field;//排序字段
	private String sort;//排序方式
	/**
	 * An int that reads 0 until set.
	 */
	private int entrance;//入口

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getFacet_category() {
		return facet_category;
	}

	public void setFacet_category(String facet_category) {
		this.facet_category = facet_category;
	}

	public String getFacet_age() {
		return facet_age;
	}

	public void setFacet_age(String facet_age) {
		this.facet_age = facet_age;
	}

	public String getSort_field() {
		return sort_field;
	}

	public void setSort_field(String sort_field) {
		this.sort_field = sort_field;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getEntrance() {
		return entrance;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}

}
