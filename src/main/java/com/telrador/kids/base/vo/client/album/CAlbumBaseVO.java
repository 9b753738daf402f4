/*
 * Carries the summary of one album: ids, name, credited people, outline, counters, rank, cover,
 * age range, episode count and tags. It is a plain bean with no logic. Each getter returns the
 * stored field and each setter overwrites it without checks, so counts may be any int, and the
 * strings or the tag list may be null. The same shape is used for recommended albums in
 * CAlbumInfoVO and for the per-day lists in CNewAlbumDateVO.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

import java.util.List;

public class CAlbumBaseVO extends CAbstractModel{
	/**
	 * Version id used by Java serialization. Changing it makes copies serialized under the old
	 * value unreadable.
	 */
	private static final long serialVersionUID = 5432734711405776748L;
	/**
	 * 专辑id
	 */
	private int album_id;
	/**
	 * CP id
	 */
	private int cp_id;
	/**
	 * 专辑名
	 */
	private String album_name;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 制作技术
	 */
	private String announcer;
	/**
	 * 简介
	 */
	private String outline;
	/**
	 * 播放次数
	 */
	private int play_num;
	/**
	 * 下载次数
	 */
	private int download_num;
	/**
	 * 排序
	 */
	private int rank;
	/**
	 * 封面
	 */
	private String cover;
	/**
	 * 适合年龄
	 */
	private String album_age;
	/**
	 * 集数
	 */
	private int programs_num;
	/**
	 * 收听数
	 */
	private int listening_num;
	/**
	 * 标签
	 */
	private List<String[]> tag_list;
	
	public int getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}
	public int getCp_id() {
		return cp_id;
	}
	public void setCp_id(int cp_id) {
		this.cp_id = cp_id;
	}
	public String getAlbum_name() {
		return album_name;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAnnouncer() {
		return announcer;
	}
	public void setAnnouncer(String announcer) {
		this.announcer = announcer;
	}
	public String getOutline() {
		return outline;
	}
	public void setOutline(String outline) {
		this.outline = outline;
	}
	public int getPlay_num() {
		return play_num;
	}
	public void setPlay_num(int play_num) {
		this.play_num = play_num;
	}
	public int getDownload_num() {
		return download_num;
	}
	public void setDownload_num(int download_num) {
		this.download_num = download_num;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getAlbum_age() {
		return album_age;
	}
	public void setAlbum_age(String album_age) {
		this.album_age = album_age;
	}
	/**
	 * programs_num is set on its own and is not computed from any program list.
	 */
	public int getPrograms_num() {
		return programs_num;
	}
	public void setPrograms_num(int programs_num) {
		this.programs_num = programs_num;
	}
	public int getListening_num() {
		return listening_num;
	}
	public void setListening_num(int listening_num) {
		this.listening_num = listening_num;
	}
	public List<String[]> getTag_list() {
		return tag_list;
	}
	/**
	 * Stores the caller's list itself, not a copy. Later changes to that list or to its arrays
	 * show through getTag_list.
	 */
	public void setTag_list(List<String[]> tag_list) {
		this.tag_list = tag_list;
	}
}
