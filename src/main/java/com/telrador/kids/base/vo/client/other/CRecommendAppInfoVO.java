/*
 * One recommended app: name, icon reference, description, download path and package name. All are
 * strings with no checks.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 推荐应用信息
 */
public class CRecommendAppInfoVO extends CAbstractModel {

	private static final long serialVersionUID = 731241642586166176L;

	private String app_name;//应用名称
	private String app_img;//应用图标
	private String app_describe;//应用描述
	private String app_path;//下载地址
	private String app_package_name;//应用包名

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_img() {
		return app_img;
	}

	public void setApp_img(String app_img) {
		this.app_img = app_img;
	}

	public String getApp_describe() {
		return app_describe;
	}

	public void setApp_describe(String app_describe) {
		this.app_describe = app_describe;
	}

	public String getApp_path() {
		return app_path;
	}

	public void setApp_path(String app_path) {
		this.app_path = app_path;
	}

	/**
	 * The package name is the identifier Android uses for an installed app. Unlike app_name, it
	 * can be matched against the installed packages.
	 */
	public String getApp_package_name() {
		return app_package_name;
	}

	public void setApp_package_name(String app_package_name) {
		this.app_package_name = app_package_name;
	}

}
