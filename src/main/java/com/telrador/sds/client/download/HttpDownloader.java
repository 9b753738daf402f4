/*
 * Queues program downloads and runs at most three DownloadThread workers at a time, all reporting
 * to one listener. Tasks are keyed "albumId_programId". downloadMap holds each VO, waitingList
 * keeps keys in arrival order, threadlist holds the keys now running and downLoadThreadMap holds
 * their threads. download adds keys and starts a scheduler thread when loading is false; that
 * thread starts the next key on each 2-second pass. completeDownload removes a key from all four
 * structures, which frees a slot.
 */
package com.telrador.sds.client.download;

import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.DownloadProgramVO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * HttpUrlConnect 实现 下载
 */
public class HttpDownloader {

	/** 异步下载的类 */
	private static HttpDownloader downloadWork = null;
	/* 下载列表 */
	private Map<String, DownloadProgramVO> downloadMap = new HashMap<String, DownloadProgramVO>();
	/*下载的线程队列*/
	private Map<String, DownloadThread> downLoadThreadMap = new HashMap<String, DownloadThread>();
	/* 下载线程队列 */
	private List<String> threadlist = new Vector<String>();
	
	/**
	 * Running keys stay in this list until completeDownload, so the scheduler treats its first
	 * threadlist.size() entries as already started.
	 */
	private List<String> waitingList = new Vector<String>();
	
	/* 是否在下载 */
	private boolean loading;

	private IDownLoadListener downLoadListener;

	/**
	 * @param downLoadListener 下载回调
	 */
	public HttpDownloader(IDownLoadListener downLoadListener) {
		loading = false;
		this.downLoadListener = downLoadListener;
	}

	/**
	 * 获取异步下载单例对象
	 * 
	 * @param downLoadListener 下载回调
	 * @return
	 */
	public static HttpDownloader getInstance(IDownLoadListener downLoadListener) {
		// The first caller's listener is kept, and later arguments are ignored once the instance
		// exists.
		if (downloadWork == null) {
			downloadWork = new HttpDownloader(downLoadListener);
		}
		return downloadWork;
	}

	/**
	 * 下载等待列表
	 * 
	 * @param downloadInfoVos
	 */
	private void setDownloadWaitingList(List<DownloadProgramVO> downloadInfoVos) {
		for (DownloadProgramVO vo : downloadInfoVos) {
			String keyString = new StringBuilder()
					.append(vo.getAlbum_id()).append("_")
					.append(vo.getProgram_id()).toString();
			// A repeated key replaces the stored VO but is not queued twice.
			downloadMap.put(keyString, vo);
			if (!waitingList.contains(keyString)) {
				waitingList.add(keyString);
			}
		}
	}

	/**
	 * 下载信息更新
	 * 
	 * @param param
	 */
	public void download(CDownLoadParam param) {
		List<DownloadProgramVO> downloadInfoVos = param.getDownloadBookVO().getProgramList();
		if (downloadInfoVos != null) {
			// 添加到等待队列
			setDownloadWaitingList(downloadInfoVos);

			// When a scheduler loop is already running, it picks up the keys just added on its
			// next pass.
			if (!loading) {
				new Thread() {
					@Override
					public void run() {
						try {
							int num = 0;
							while (true) {
								int waitingListSize = waitingList.size();
								if (waitingListSize > 0) {
									loading = true;
									num = threadlist.size();
									// Take waitingList [a,b,c,d] with nothing running: num 0
									// starts a, and later passes start b and c. When a completes,
									// both lists drop it, leaving waitingList [b,c,d] and
									// threadlist [b,c], so index 2 starts d.
									if (num < 3 && num < waitingListSize) {// 同时能并发的下载数为3
										String key = waitingList.get(num);
										if (!threadlist.contains(key)) {
											threadlist.add(key);
											DownloadProgramVO vo = downloadMap.get(key);
											// Each album gets its own directory under
											// AppData.bookspath.
											File f = new File(AppData.bookspath
													+ vo.getAlbum_id());
											DownloadThread downThreads = new DownloadThread(vo,
													f, downLoadListener);
											downThreads.start();
											downLoadThreadMap.put(key, downThreads);
										}
									}
									// At most one task starts per 2-second pass.
									Thread.sleep(2000);
								} else {
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The loop exits once waitingList is empty, so a later download call
						// starts a new scheduler thread.
						loading = false;
					}
				}.start();
			}

		}
	}

	public void pauseDownload(List<DownloadProgramVO> downloadInfoVos) {
		for (DownloadProgramVO vo : downloadInfoVos) {
			String keyString = new StringBuilder()
					.append(vo.getAlbum_id()).append("_")
					.append(vo.getProgram_id()).toString();
			DownloadThread downloadThread = downLoadThreadMap.get(keyString);
			if (downloadThread != null) {
				// The worker stops after its current read. Removing the key right away frees the
				// slot and keeps the scheduler from restarting the task.
				downloadThread.setPause();
			}
			completeDownload(vo);
		}
	}

	/**
	 * 下载完成后移除任务
	 * @param vo
	 */
	public void completeDownload(DownloadProgramVO vo) {
		String keyString = new StringBuilder().append(vo.getAlbum_id())
				.append("_").append(vo.getProgram_id()).toString();
		// Repeated calls for the same key have no further effect.
		if (threadlist.contains(keyString)) {
			threadlist.remove(keyString);
		}
		if (waitingList.contains(keyString)) {
			waitingList.remove(keyString);
		}
		downloadMap.remove(keyString);
		downLoadThreadMap.remove(keyString);
	}

}
