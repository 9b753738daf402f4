/*
 * One category entry: its display name, a picture reference and the code value that identifies it.
 * Each is kept as a string with no checks.
 */
package com.telrador.kids.base.vo.client.category;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 分类信息
 */
public class CCategoryIndexVO extends CAbstractModel {

	private static final long serialVersionUID = -3526149429262175656L;

	private String category_name;//分类名称
	private String category_pic;//分类图片
	private String code_value;//分类编码

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCategory_pic() {
		return category_pic;
	}

	public void setCategory_pic(String category_pic) {
		this.category_pic = category_pic;
	}

	/**
	 * The identifying value, kept separate from the display name in category_name.
	 */
	public String getCode_value() {
		return code_value;
	}

	public void setCode_value(String code_value) {
		this.code_value = code_value;
	}

}
