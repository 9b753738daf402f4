/*
 * Downloads one program over HTTP into a temporary file, resuming from the completed byte count
 * stored in its DownloadProgramVO. The constructor decrypts the URL and builds the file name from
 * its MD5, its extension and a "_temp" suffix. run first asks the server for the total length,
 * then requests the remaining range and writes it into the file at that offset. Progress,
 * completion and errors go back through the IDownLoadListener, and setPause from another thread
 * ends the read loop early. Only a loop that ends without a pause renames the file to drop the
 * suffix.
 */
package com.telrador.sds.client.download;

import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.kids.base.util.CryptoUitl;
import com.telrador.sds.client.utils.UtilMD5Encryption;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载工作线程
 */
public class DownloadThread extends Thread {

	private File saveFile;// 下载到保存的文件
	private DownloadProgramVO downloadProgramVO;
	private String fileUrl;
	
	private int completeSize = 0;// 完成了多少
	private IDownLoadListener downLoadListener;

	public DownloadThread(DownloadProgramVO vo, File savePath,
			IDownLoadListener downLoadListener) {
		this.downloadProgramVO = vo;
		this.downLoadListener = downLoadListener;
		fileUrl = vo.getDownload_url();
		// The plain URL also feeds the MD5 file name, so the same program maps to the same temp
		// file across runs, which lets a resume seek into it.
		fileUrl = CryptoUitl.decrypt(fileUrl);
		if (!savePath.exists())
			savePath.mkdirs();

		
		// Only .m4a and .mp3 endings set saveFile, matched without regard to case. For example, a
		// URL ending in "X.MP3" gives "<md5>.mp3_temp".
		if (fileUrl.toLowerCase().endsWith(".m4a"))
		{
			this.saveFile = new File(savePath, UtilMD5Encryption.getMd5Value(fileUrl)+".m4a" + "_temp");
		} 
		else if (fileUrl.toLowerCase().endsWith(".mp3"))
		{
			this.saveFile = new File(savePath,
					 UtilMD5Encryption.getMd5Value(fileUrl)+".mp3" + "_temp");
		} 

	}
	/** 是否已停止 */
	private boolean isPause = false;

	/**
	 * 暂停下载
	 */
	public void setPause() {
		// The loop in run checks this flag after each read, so the stop takes effect once the
		// current read returns.
		this.isPause = true;
	}

	/**
	 * 下载任务的实现
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		boolean isComplete = false;
		RandomAccessFile threadfile = null;
		InputStream inStream = null;
		HttpURLConnection http = null;
		try {
			// getResourceSize returns 0 when the probe throws. It can also return a negative
			// value, which HttpURLConnection reports when the length is unknown.
			int filesize = getResourceSize(fileUrl);
			completeSize = downloadProgramVO.getCompleteSize();

			// The file is already fully downloaded, so completion is reported without a transfer.
			// isComplete stays false, so finally does not rename the file.
			if (filesize == completeSize && filesize > 0) {
				downLoadListener.onComplete(downloadProgramVO);
		
				return;
			} else {
				// 创建一个Url对象
				URL url = new URL(fileUrl);
				// 打开URL链接
				http = (HttpURLConnection) url.openConnection();
				// 链接超时,毫秒为单位
				http.setConnectTimeout(8000);
				http.setRequestMethod("GET");
				http.setRequestProperty(
						"Accept",
						"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				http.setRequestProperty("Accept-Language", "zh-CN");
				http.setRequestProperty("Referer", url.toString());
				http.setRequestProperty("Charset", "UTF-8");
				// Asks for the bytes from the completed count onward. For example, completeSize
				// 4000 and filesize 10000 give "bytes=4000-10000", while a size of 0 or less gives
				// the open range "bytes=4000-".
				http.setRequestProperty("Range", new StringBuilder("bytes=")
						.append(completeSize).append("-")
						.append(filesize > 0 ? String.valueOf(filesize) : "")
						.toString());
				http.setRequestProperty(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				http.setRequestProperty("Connection", "Keep-Alive");

				// 只有返回206（续传请求通过）时才下载
				if (http.getResponseCode() == 206) {
					// Status 1 and both sizes are set before onStart so that the service can store
					// them.
					downloadProgramVO.setStatus(1);
					downloadProgramVO.setFileSize(filesize);
					downloadProgramVO.setCompleteSize(completeSize);
					downLoadListener.onStart(downloadProgramVO);
					// 获取输入流
					inStream = http.getInputStream();

					byte[] buffer = new byte[10240]; // 10k
					int offset = 0;
					long now = 0;
					// Mode "rwd" writes each content change to storage synchronously, and seek
					// places the first chunk right after the bytes already saved.
					threadfile = new RandomAccessFile(saveFile, "rwd");
					threadfile.seek(completeSize);
					// 读取输入流，直到结束或暂停
					while ((offset = inStream.read(buffer)) != -1 && !isPause) {
						threadfile.write(buffer, 0, offset);

						completeSize += offset;
						// 完成度通知
						if ((System.currentTimeMillis() - now) >= 3000) {
							now = System.currentTimeMillis();
							downloadProgramVO
									.setCompleteSize(completeSize);
							downLoadListener.onProgress(downloadProgramVO);
						}

					}
					// Reached both at the end of the stream and after a pause. The listener
					// compares the complete size with the file size to tell which case it is.
					downloadProgramVO.setCompleteSize(completeSize);
					downLoadListener.onComplete(downloadProgramVO);
					// A paused download keeps its temp name, so it is not taken for a whole file.
					isComplete = !isPause;
				} else {
					// Any reply other than 206, including a plain 200 for the whole file, is
					// reported as an error, and nothing is written.
					downLoadListener.onError(downloadProgramVO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			downLoadListener.onError(downloadProgramVO);
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (threadfile != null)
					threadfile.close();
				if (http != null) {
					http.disconnect();
				}
				// 下载完成后，名称纠正
				if (isComplete) {
					// Cuts the path at the suffix, so "/books/7/<md5>.mp3_temp" becomes
					// "/books/7/<md5>.mp3".
					int flag = saveFile.getPath().indexOf("_temp");
					if (flag > 0) {
						File newFile = new File(saveFile.getPath().substring(0, flag));
						saveFile.renameTo(newFile);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取文件长度
	 * 
	 * @param fileURL 文件地址
	 * @return 文件长度，失败时为0
	 */
	private int getResourceSize(String fileURL) {
		// Sends a plain request and reads the Content-Length of the reply; any exception leaves 0.
		int size = 0;
		InputStream inStream = null;
		HttpURLConnection http = null;
		try {
			System.out.println("fileUrl===============" + fileURL);
			URL url = new URL(fileURL);
			http = (HttpURLConnection) url.openConnection();
			// 获取输入流
			inStream = http.getInputStream();
			size = http.getContentLength();
			inStream.close();
			http.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
