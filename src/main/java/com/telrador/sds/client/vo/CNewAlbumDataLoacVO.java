/*
 * Serializable model carrying a date string and three counts: album_num, update_num and new_num.
 * It extends CAbstractModel and holds no logic; each getter returns the value last set, and the
 * ints read 0 until set.
 */
package com.telrador.sds.client.vo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

public class CNewAlbumDataLoacVO extends CAbstractModel{

	private static final long serialVersionUID = -1723536986734377133L;
	//date
	private String date;
	//album_num
	private int album_num;
	//update_num
	private int update_num;
	//new_num
	private int new_num;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getAlbum_num() {
		return album_num;
	}
	public void setAlbum_num(int album_num) {
		this.album_num = album_num;
	}
	public int getUpdate_num() {
		return update_num;
	}
	public void setUpdate_num(int update_num) {
		this.update_num = update_num;
	}
	public int getNew_num() {
		return new_num;
	}
	public void setNew_num(int new_num) {
		this.new_num = new_num;
	}
	
	
}
