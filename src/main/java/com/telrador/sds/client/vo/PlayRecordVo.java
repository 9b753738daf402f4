/*
 * Serializable record of a playback position: an album id, an index id and a progress value, each
 * an int that reads 0 until set through its plain accessor.
 */
package com.telrador.sds.client.vo;

import java.io.Serializable;

public class PlayRecordVo implements Serializable {
	private static final long serialVersionUID = 4421258955545969632L;
	private int albumId;
	private int indexId;
	private int progress;
	public int getAlbumId() {
		return albumId;
	}
	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	

}
