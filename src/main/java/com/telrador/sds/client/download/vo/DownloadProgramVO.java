/*
 * Serializable record for one downloadable program of an album, pairing identity and display
 * fields with download progress. The update managers write completeSize and fileSize through
 * separate DAO calls. status uses the codes DownloadAlbumVO.refushStatus reads: 4 complete, 1
 * downloading and 3 paused, with anything else counted as incomplete.
 */
package com.telrador.sds.client.download.vo;

import java.io.Serializable;

public class DownloadProgramVO implements Serializable{

	private static final long serialVersionUID = 4790444212626127378L;
	private int album_id;
	/**
	 * completeSize and fileSize are int, so any size is capped at Integer.MAX_VALUE.
	 */
	private int completeSize;
	private String download_url;
	private int fileSize;
	private int program_id;
	private String program_name;
	/**
	 * Starts at 0, which refushStatus counts as incomplete but neither downloading nor paused.
	 */
	private int status =0;
	private int playlength;
	private String mp3_name; // mp3文件名称
	private long ctime;
	private String program_img_url;
	private int program_index;
	private int hasGallery;
	private int hasDocument;
	public String getProgram_img_url() {
		return program_img_url;
	}

	public void setProgram_img_url(String program_img_url) {
		this.program_img_url = program_img_url;
	}

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public int getProgram_id() {
		return program_id;
	}

	public void setProgram_id(int program_id) {
		this.program_id = program_id;
	}

	public String getProgram_name() {
		return program_name;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}
	
	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPlaylength() {
		return playlength;
	}

	public void setPlaylength(int playlength) {
		this.playlength = playlength;
	}

	public String getMp3_name() {
		return mp3_name;
	}

	public void setMp3_name(String mp3_name) {
		this.mp3_name = mp3_name;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getProgram_index() {
		return program_index;
	}

	public void setProgram_index(int program_index) {
		this.program_index = program_index;
	}

	public void setGalleryStatus(int status) {
		this.hasGallery = status;
	}

	public void setDocumentStatus(int status) {
		this.hasDocument = status;
	}

	/**
	 * The gallery and document flags are stored as int and returned boxed as Integer, so these
	 * getters never return null and give 0 until set.
	 */
	public Integer getGalleryStatus() {
		return hasGallery;
	}

	public Integer getDocumentStatus() {
		return hasDocument;
	}
}
