/*
 * Events a DownloadTask sends to the player: playable data ready, progress percent, completion,
 * and failure codes.
 */
package com.rensabex.mediaplayer.download;

public interface DownloadCallback {

	public abstract void preparePlay(DownloadInfo downloadInfo);

	public abstract void downloadBuffering(int percent);

	public abstract void finishDownload();

	public abstract void connectURLFileFailed(int errorCode);

	public abstract void createDownloadFileFailed(int errorCode);

}
