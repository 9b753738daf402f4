/*
 * Holds the device and user details attached to each request through CBaseParam: device id, client
 * build, model, screen size, device type, channel, product, package name and user id. It is only a
 * holder, so the values come from whoever calls the setters. The numeric fields read 0 until set.
 */
package com.telrador.kids.base.vo.client.base;

/**
 * 功能概要：设备和用户基本信息，随每个请求发送
 */
public class CBaseInfo extends CAbstractModel {

	/**
	 * Fixed, so that if instances are Java-serialized, adding or removing fields does not stop
	 * older data from being read.
	 */
	private static final long serialVersionUID = 5587640929213390118L;

	// 设备号
	private String imei;

	// 客户端版本号
	private String version;

	// 手机型号
	private String model;

	// 屏幕宽度
	private int imageWidth;

	// 屏幕高度
	private int imageHeight;

	// 设备类型 android
	private String device;

	// 渠道
	private String channel;

	// 产品
	private String product;

	// 包名
	private String packageName;

	// 用户ID
	private int user_id;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * An int, so a request built before any user id is set carries 0.
	 */
	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
