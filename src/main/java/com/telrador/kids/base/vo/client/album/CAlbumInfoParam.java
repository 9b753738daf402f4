/*
 * Request parameters for fetching one album's details: which album, the entrance the user came
 * from, and a topic id, on top of what CBaseParam carries.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 
 * 获取CP节目信息接口参数
 *
 */
public class CAlbumInfoParam extends CBaseParam{
	
	private static final long serialVersionUID = 7243105405801850100L;
	
	
	/**
	 * 专辑id
	 */
	private int album_id;
	/**
	 * 专辑来源
	 * 0=无；1=首页；2=新品有声；3=分类；4=CP达人；5=标签；6=搜索；7=商品包；8=收听历史；9=追听；10=购买；11=下载；12=专题；13=浏览历史
	 */
	private int entrance;
	/**
	 * 专题ID
	 */
	private int special_id;
	
	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public int getEntrance() {
		return entrance;
	}

	/**
	 * The field comment lists codes 0 to 13. This setter accepts any int without checking.
	 */
	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	public int getSpecial_id() {
		return special_id;
	}
	public void setSpecial_id(int special_id) {
		this.special_id = special_id;
	}

}
