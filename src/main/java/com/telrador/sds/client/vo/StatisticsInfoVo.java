/*
 * Serializable pair of an ID and an address, with plain accessors.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 统计信息（statistics_info 表的一行）
 */
public class StatisticsInfoVo implements Serializable {

	/**
	 * Changing this value breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 3777622667024651322L;

	private int id;//ID
	private String url;//统计地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
