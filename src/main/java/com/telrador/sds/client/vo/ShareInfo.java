/*
 * Serializable bean of a user ID and the channel, product and version strings, with plain
 * accessors. An unset user_id reads as 0.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 分享时附带的设备信息
 */
public class ShareInfo implements Serializable {

	/**
	 * Changing this value breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = -1680412453009528093L;

	private int user_id;//用户ID
	private String channel;//渠道
	private String product;//产品
	private String version;//版本

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
