/*
 * Version-check entry holding the version label, the release notes text, a download address and
 * the forced-update flag. All are stored as given.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 版本信息
 */
public class CVersionVO extends CAbstractModel {

	private static final long serialVersionUID = 401175366500755013L;

	private String version_no;//版本号
	private String content;//更新内容
	private String version_url;//下载地址
	private int must;//是否强制更新 1：强制

	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion_url() {
		return version_url;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}

	/**
	 * The class does not interpret must. Per its comment, 1 forces the update, and an unset value
	 * reads 0.
	 */
	public int getMust() {
		return must;
	}

	public void setMust(int must) {
		this.must = must;
	}

}
