/*
 * One named endpoint entry, made of a title and the path string for it; neither is checked.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 接口地址
 */
public class CApiAddressVO extends CAbstractModel {

	private static final long serialVersionUID = -4138717442644964599L;

	private String title;//接口名称
	private String path;//接口地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returned exactly as set; nothing here joins it to a host.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
