/*
 * One topic in a list: id, name, picture, a dynamic text and a description.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 专题信息
 */
public class CSpecialListVO extends CAbstractModel {

	private static final long serialVersionUID = -1222951838534604312L;

	private int special_id;//专题ID
	private String special_name;//专题名称
	private String special_pic;//专题图片
	private String dynamic;//专题动态
	private String discrible;//专题描述

	public int getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(int special_id) {
		this.special_id = special_id;
	}

	public String getSpecial_name() {
		return special_name;
	}

	public void setSpecial_name(String special_name) {
		this.special_name = special_name;
	}

	public String getSpecial_pic() {
		return special_pic;
	}

	public void setSpecial_pic(String special_pic) {
		this.special_pic = special_pic;
	}

	/**
	 * A plain string here; the class does not parse or format it.
	 */
	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}

	public String getDiscrible() {
		return discrible;
	}

	public void setDiscrible(String discrible) {
		this.discrible = discrible;
	}

}
