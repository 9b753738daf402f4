/*
 * Describes one program of an album: ids, name, position, text, media paths, duration in seconds,
 * size in K, purchase and download state, and a picture list. The only logic is in setAudio_path,
 * which runs any non-blank path through CryptoUitl.encrypt before storing it. getAudio_path
 * returns the stored value without calling decrypt. With encrypt as shown returning its input, the
 * stored path equals the one given.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.util.CryptoUitl;
import com.telrador.kids.base.vo.client.base.CAbstractModel;

import java.util.List;

public class CProgramsVO extends CAbstractModel {
	private static final long serialVersionUID = 9011502358900480722L;
	/**
	 * 节目ID
	 */
	private int programs_id;
	/**
	 * 专辑id
	 */
	private int album_id;
	/**
	 * 节目名
	 */
	private String programs_name;
	/**
	 * 节目索引
	 */
	private int programs_index;
	/**
	 * 节目简介
	 */
	private String programs_content;
	/**
	 * 音频地址
	 */
	private String audio_path;
	/**
	 * 图片地址
	 */
	private String pic_path;
	/**
	 * 时长，单位秒
	 */
	private int duration;
	/**
	 * 文件大小，单位K
	 */
	private int filesize;
	/**
	 * 购买状态
	 * 0：未购
	 * 1：单品购买
	 * 2：商品包购买
	 */
	private int buy_status;
	/**
	 * 下载状态
	 * 0：未下载或部分下载
	 * 1：已下载
	 */
	private int down_status;
	/**
	 * 已经下载的文件大小K
	 */
	private int down_filesize;
	
	/**
	 * 图片列表
	 */
	private List<String> picList;
	
	public int getPrograms_id() {
		return programs_id;
	}
	public void setPrograms_id(int programs_id) {
		this.programs_id = programs_id;
	}
	public int getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}
	public String getPrograms_name() {
		return programs_name;
	}
	public void setPrograms_name(String programs_name) {
		this.programs_name = programs_name;
	}
	public int getPrograms_index() {
		return programs_index;
	}
	public void setPrograms_index(int programs_index) {
		this.programs_index = programs_index;
	}
	public String getPrograms_content() {
		return programs_content;
	}
	public void setPrograms_content(String programs_content) {
		this.programs_content = programs_content;
	}
	
	public String getAudio_path()
	{
		return audio_path;
	}
	/**
	 * Blank means null, or only whitespace after trim. Such values skip encrypt and are stored
	 * unchanged, so "  " stays "  ". A path like "a.mp3" goes through encrypt, and whatever that
	 * returns is what getAudio_path later yields.
	 */
	public void setAudio_path(String audio_path) {
		if(audio_path != null && audio_path.trim().length() > 0)
			this.audio_path = CryptoUitl.encrypt(audio_path);
		else
			this.audio_path = audio_path;
	}
	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getFilesize() {
		return filesize;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	/**
	 * Codes 0, 1 and 2 are as listed on the field. The setter stores any int unchecked.
	 */
	public int getBuy_status() {
		return buy_status;
	}
	public void setBuy_status(int buy_status) {
		this.buy_status = buy_status;
	}
	public int getDown_status() {
		return down_status;
	}
	public void setDown_status(int down_status) {
		this.down_status = down_status;
	}
	/**
	 * Kilobytes already fetched. Compare with filesize for partial progress: 512 of 2048 K is 25%.
	 * down_status is 0 for both no download and a partial one.
	 */
	public int getDown_filesize() {
		return down_filesize;
	}
	public void setDown_filesize(int down_filesize) {
		this.down_filesize = down_filesize;
	}
	public List<String> getPicList() {
		return picList;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through getPicList.
	 */
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	
}
