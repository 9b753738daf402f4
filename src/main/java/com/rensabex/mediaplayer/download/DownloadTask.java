/*
 * Thread that downloads one audio URL into a file on external storage and keeps its progress in
 * the downloads table, so a later task for the same URL resumes from the saved byte count. The
 * constructor works out the local path and whether a complete copy already exists. run then either
 * reports the cached file at once, or records the task, sizes the file with a first request and
 * streams the remaining bytes with a Range request. Each block written is saved to the database
 * and reported as a percent, and preparePlay is sent once enough data is present. stopDownload
 * ends the loop from another thread.
 */
package com.rensabex.mediaplayer.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.rensabex.mediaplayer.common.PlayerErrorCode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends Thread implements PlayerErrorCode{
	private static final String TAG = "DownloadTask";

	private DownloadInfo mInfo;
	private DownloadCallback mCallback;
	/**
	 * Set when preparePlay is sent during a download, so FileSizeChanged and finishDownloadFile
	 * send it at most once.
	 */
	private boolean mReadyPlay;
	private boolean mIsCached;
	/**
	 * Cleared by stopDownload; checked before each block is read and before completion is
	 * reported.
	 */
	private boolean isRun;
	private Context mContext;

	private static final int DOWNLOAD_BLOCK_SIZE = 64 * 1024;

	private static final String FILE_FIX_MP3 = ".mp3";
	private static final String FILE_FIX_M4A = ".m4a";
	public static final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vd/tempaudio/";


	public DownloadTask(DownloadInfo info, DownloadCallback callback,Context context) {
		mInfo = info;
		
		mContext=context;
		mCallback = callback;
		// Runs on the constructing thread, so its downloadBuffering(100) callback can fire before
		// the thread starts.
		mIsCached = isCached();
		mReadyPlay = false;
		isRun = true;
	}

	private boolean isCached() {
		boolean cached = false;
		File file=new File(downloadPath);
		if(!file.exists())
		{
			try {
				boolean mkdirs = file.mkdirs();
				System.err.println(mkdirs);
			} catch (Exception e) {
				System.err.println("downloadPath====="+downloadPath);
				System.err.println("downloadtadk====="+e.getMessage());
			}
		}
		// The file name is the URL's hashCode plus .m4a for URLs ending in .m4a in any letter
		// case, and .mp3 otherwise.
		if (mInfo.getUrl().toLowerCase().endsWith(FILE_FIX_M4A)) {
			mInfo.setFilePath(downloadPath + mInfo.getUrl().hashCode() + FILE_FIX_M4A);
		} else {
			mInfo.setFilePath(downloadPath + mInfo.getUrl().hashCode() + FILE_FIX_MP3);
		}
		File loadFile = new File(mInfo.getFilePath());
		if (loadFile.exists()) {
			if (DownloadDBManager.getInstance(mContext).isExistDownloadInfo(mInfo)) {
				// Replaces mInfo with the stored record, which brings in the saved sizes and path.
				mInfo = DownloadDBManager.getInstance(mContext).getDownloadInfo(mInfo.getUrl());

				// Cached only when completesize equals a non-zero filesize. If completesize
				// exceeds filesize, progress is reset to 0 and the file is deleted.
				if (mInfo.getCompleteSize() == mInfo.getFileSize() && mInfo.getFileSize() != 0) {
					mCallback.downloadBuffering(100);
					cached = true;
				} else if (mInfo.getCompleteSize() > mInfo.getFileSize()) {
					mInfo.setCompleteSize(0);
					Log.w(TAG, "Download Wrong Data");
					loadFile.delete();
				}
			} else {
				// A file with no database row has unknown progress, so it is removed and
				// downloaded again.
				Log.w(TAG, "delete file for database not this record!");
				loadFile.delete();
			}
		}

		return cached;
	}

	/**
	 * Sends a GET with identity encoding so the Content-Length is the raw byte count, stores it as
	 * the file size and presizes the local file to it. Returns false when the length is -1, the
	 * file can't be created or the connection fails, reporting each case through the callback.
	 */
	private boolean requestDownloadSize() {
		boolean isRequest = false;
		String urlStr = mInfo.getUrl();
		if (urlStr != null && urlStr.length() > 0) {
			try {
				URL url = new URL(urlStr);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(15 * 1000);
				connection.setReadTimeout(15 * 1000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Encoding", "identity");
				connection.connect();

				mInfo.setFileSize(connection.getContentLength());

				if (mInfo.getFileSize() < 0) {
					Log.e("playPrepareTime", "connection.getContentLength()=-1:" + "url" + urlStr);
					mCallback.connectURLFileFailed(NET_ERROR_CONNECT_REQUSET_M4ASIZE);

					isRequest = false;
				} else {
					File loadFile = new File(mInfo.getFilePath());
					if (!loadFile.exists()) {
						boolean createFile = loadFile.createNewFile();
						if(!createFile){
							mCallback.createDownloadFileFailed(IO_CREATE_FILE);
							isRequest = false;
							return isRequest;
						}
						// A zero Content-Length passes the earlier check; for a new file the
						// method stops here without a callback.
						if (mInfo.getFileSize() <= 0) {
							isRequest = false;
							return isRequest;
						}
					}

					RandomAccessFile loadRFile = new RandomAccessFile(loadFile,"rwd");
					// Presizing lets the M4A tail and a resumed range be written at their own
					// offsets.
					loadRFile.setLength(mInfo.getFileSize());
					loadRFile.close();
					connection.disconnect();
					isRequest = true;
				}
			} catch (MalformedURLException e) {
				mCallback.connectURLFileFailed(NET_ERROR_CONNECT);
				e.printStackTrace();
			} catch (IOException e) {
				mCallback.connectURLFileFailed(NET_ERROR_CONNECT_REQUSET_M4ASIZE);
			}
		}
		return isRequest;
	}

	@Override
	public void run() {

		if (mIsCached) {
			mCallback.preparePlay(mInfo);
			mCallback.downloadBuffering(100);
		} else {
			// Records the task before any bytes arrive, so updates from FileSizeChanged have a row
			// to match.
			DownloadDBManager.getInstance(mContext).addDownloadInfo(mInfo);
			if (requestDownloadSize()) {
				// for M4A files, fetch the last 5% of the file first
				if (mInfo.getUrl().toLowerCase().endsWith(FILE_FIX_M4A)){
					try {
						URL url = new URL(mInfo.getUrl());
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(10 * 1000);
						conn.setRequestMethod("GET");
						// Starts at 95% of the size. For example, a 1,000,000-byte file is fetched
						// from byte 950000, and the bytes are written at that same offset.
						conn.setRequestProperty("RANGE", "bytes=" + (int) (mInfo.getFileSize() *0.95) + "-");
						RandomAccessFile accessFile = new RandomAccessFile(mInfo.getFilePath(), "rwd");
						InputStream inStream = conn.getInputStream();
						byte[] buffer = new byte[DOWNLOAD_BLOCK_SIZE];
						int lenght = 0;
						accessFile.seek((int)(mInfo.getFileSize() * 0.95));
						while ((lenght = inStream.read(buffer, 0, DOWNLOAD_BLOCK_SIZE)) > 0) {
							accessFile.write(buffer, 0, lenght);
						}
					} catch (Exception e){
						// Any failure while fetching the tail ends the task before the main
						// download starts.
						mCallback.connectURLFileFailed(NET_ERROR_CONNECT_REQUSET_M4ASIZE);
						return;
					}
				}

				HttpURLConnection conn = null;
				InputStream input = null;
				RandomAccessFile accessFile = null;
				try {
					URL url = new URL(mInfo.getUrl());
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setRequestMethod("GET");
					// Requests bytes from completesize onward; at 0 this asks for the whole file.
					conn.setRequestProperty("RANGE", "bytes=" + mInfo.getCompleteSize() + "-");
					accessFile = new RandomAccessFile(mInfo.getFilePath(), "rwd");

					input = conn.getInputStream();

					byte[] buffer = new byte[DOWNLOAD_BLOCK_SIZE];
					int lenght = 0;

					// 206 means the server honoured the range, so writing continues at the saved
					// offset.
					if(conn.getResponseCode() == 206){
						accessFile.seek(mInfo.getCompleteSize());
					}else if(conn.getResponseCode() == 200){
						// server ignored the range, restart from the beginning
						File loadFile = new File(mInfo.getFilePath());
						loadFile.delete();
						// Reopens and presizes the file again, since a 200 body starts at byte 0.
						accessFile = new RandomAccessFile(mInfo.getFilePath(), "rwd");
						accessFile.setLength(mInfo.getFileSize());
						mInfo.setCompleteSize(0);
						accessFile.seek(0);
					}

					// Each block adds the bytes read to completesize. The loop ends on
					// stopDownload, interruption or end of stream.
					while (isRun && !isInterrupted() && (lenght = input.read(buffer, 0, DOWNLOAD_BLOCK_SIZE)) > 0) {
						accessFile.write(buffer, 0, lenght);
						mInfo.setCompleteSize(mInfo.getCompleteSize()	+ lenght);
						FileSizeChanged();
					}

					// A stopped task skips completion and keeps its saved completesize for a later
					// resume.
					if (isRun) {
						finishDownloadFile();
					}
				} catch (MalformedURLException e) {
					mCallback.connectURLFileFailed(NET_ERROR_CONNECT);
				} catch (IOException e) {
					// Read and connection errors also land here and are reported as a file error.
					mCallback.createDownloadFileFailed(IO_CREATE_FILE_EXCEPTION);
				} finally {
					try {
						if (input != null) {
							input.close();
						}
						if (accessFile != null) {
							accessFile.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (IOException e) {
					}
				}

			}
		}
	}

	/**
	 * Called from another thread; the download loop checks both the flag and the interrupt before
	 * each read.
	 */
	public void stopDownload() {
		isRun = false;
		this.interrupt();
	}

	/**
	 * Writes progress to the database after every block and reports a percent. For example, 327680
	 * of 1310720 bytes gives 25. The long cast stops completesize*100 from overflowing int on
	 * files over about 21 MB.
	 */
	private void FileSizeChanged() {
		DownloadDBManager.getInstance(mContext).updateDownloadInfo(mInfo);
		mCallback.downloadBuffering((int) ((long) mInfo.getCompleteSize()	* 100 / mInfo.getFileSize()));
		if (!mReadyPlay) {
			Log.e("playPrepareTime", "mReadyPlay=" + mReadyPlay);
			if (mInfo.getUrl().toLowerCase().endsWith(FILE_FIX_M4A)) {
				// M4A files become playable once more than 5% of the size is written; other files
				// once more than 100 KB is written.
				if ((((long) (mInfo.getCompleteSize()) * 100 / (mInfo.getFileSize())) > 5)) {
					mCallback.preparePlay(mInfo);
					mReadyPlay = true;
					Log.e("playPrepareTime", "mReadyPlay=preparePlay=" + mReadyPlay);
				}
			} else {
				if ((mInfo.getCompleteSize()) > 102400) {// >100k
					mCallback.preparePlay(mInfo);
					mReadyPlay = true;
					Log.e("playPrepareTime", "mReadyPlay=preparePlay=" + mReadyPlay);
				}
			}
		}
	}

	/**
	 * Saves the final progress and makes sure preparePlay comes before finishDownload.
	 */
	private void finishDownloadFile() {
		Log.e(TAG, "Finish Download--- " + "Thread ID:" + getId());

		DownloadDBManager.getInstance(mContext).updateDownloadInfo(mInfo);
		// A file that ended below the threshold above is prepared now that it is complete.
		if (!mReadyPlay) {
			mCallback.preparePlay(mInfo);
			mReadyPlay = true;
		}
		mCallback.finishDownload();
	}

}
