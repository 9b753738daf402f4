/*
 * Serializable holder of an album ID, a program ID and a program name, with plain getters and
 * setters. Unset IDs read as 0 and an unset name as null.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

/**
 * 下载通知信息
 */
public class DownNotificationVO implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3177335640070834332L;

	private int albumID;//专辑ID
	private int programID;//节目ID
	private String programName;//节目名称

	public int getAlbumID() {
		return albumID;
	}

	public void setAlbumID(int albumID) {
		this.albumID = albumID;
	}

	public int getProgramID() {
		return programID;
	}

	public void setProgramID(int programID) {
		this.programID = programID;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

}
