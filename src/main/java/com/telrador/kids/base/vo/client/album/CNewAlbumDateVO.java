/*
 * Groups new albums under one day: a date string, three counts, and the albums themselves as
 * CAlbumBaseVO entries. The counts are stored apart from albumList, so nothing here keeps
 * album_num equal to the list's size or to update_num plus new_num.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

import java.util.List;

public class CNewAlbumDateVO extends CAbstractModel{

	private static final long serialVersionUID = -1723559886734377133L;

	/**
	 * 日期格式为 yyyy-MM-dd
	 */
	private String date;
	/**
	 * 总计总数
	 */
	private int album_num;
	/**
	 * 更新数
	 */
	private int update_num;
	/**
	 * 新品数
	 */
	private int new_num;
	/**
	 * 专辑列表
	 */
	private List<CAlbumBaseVO> albumList;


	public String getDate() {
		return date;
	}
	/**
	 * The date is kept as text. The setter does not check the yyyy-MM-dd form, so any string or
	 * null is stored.
	 */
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
	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

}
