/*
 * Serializable pair of a title and a link address with plain accessors; both are null until set.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 链接页面入口信息
 */
public class LinkEntryVo implements Serializable {

	/**
	 * Changing this value breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 774677201478176327L;

	private String title;//标题
	private String linkURL;//链接地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

}
