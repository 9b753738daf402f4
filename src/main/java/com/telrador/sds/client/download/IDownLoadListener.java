package com.telrador.sds.client.download;

import com.telrador.sds.client.download.vo.DownloadProgramVO;

/**
 * 下载器中的回调事件
 */
public interface IDownLoadListener {
	/**
	 * 开始下载
	 * 
	 * @param vo
	 */
	void onStart(DownloadProgramVO vo);

	/**
	 * 下载进度
	 * 
	 * @param vo
	 */
	void onProgress(DownloadProgramVO vo);

	/**
	 * 下载结束
	 * 
	 * @param vo
	 */
	void onComplete(DownloadProgramVO vo);

	/**
	 * 下载错误
	 * 
	 * @param vo
	 */
	void onError(DownloadProgramVO vo);
}
