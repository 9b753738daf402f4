/*
 * One banner entry made of a picture, a type, a title and a link.
 */
package com.telrador.kids.base.vo.client.recommend;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 焦点图
 */
public class CFocusPictureVO extends CAbstractModel {

	private static final long serialVersionUID = 773687209217472831L;

	private String pic;//图片
	private String type;//类型 link/album/special/cp
	private String title;//标题
	/**
	 * How to read link depends on type. Per the comments, it is a web address for link and an id
	 * for album, special or cp, but the class itself does not check which.
	 */
	private String link;//链接（地址或ID）

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
