/*
 * Launch-image entry holding a single picture path string, which is null until setPic_path is
 * called.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 启动图
 */
public class CSplashVO extends CAbstractModel {

	private static final long serialVersionUID = 189155598745519280L;

	private String pic_path;//图片地址

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

}
