/*
 * Serializable bean of an album ID, an album name, an image string and a link string, with plain
 * accessors. The strings are null and the ID is 0 until set.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareVo implements Serializable {

	/**
	 * Changing this value breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 2090474257902980748L;

	private int shareAblumId;//专辑ID
	private String shareAblumName;//专辑名称
	private String shareImage;//分享图片
	private String shareLink;//分享链接

	public int getShareAblumId() {
		return shareAblumId;
	}

	public void setShareAblumId(int shareAblumId) {
		this.shareAblumId = shareAblumId;
	}

	public String getShareAblumName() {
		return shareAblumName;
	}

	public void setShareAblumName(String shareAblumName) {
		this.shareAblumName = shareAblumName;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

}
