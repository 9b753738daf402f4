/*
 * Reads the downloaded album list from the local database on a background thread. A non-null list,
 * even an empty one, is delivered through sendDataSuccess. A null list is reported through
 * sendDataFailure with the status text "文件正在下载中". An exception is only printed, and no callback is
 * sent.
 */
package com.telrador.sds.client.user.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownloadAlbumResult;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;

import java.util.List;

/**
 * 获取我的下载专辑列表
 * 
 * @包名：com.telrador.sds.client.user.manager
 * @类名：MyDownLoadManager
 */
public class MyDownLoadManager extends BaseManager {

	@Override
	public void onExecute() {
				
		new Thread() {
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					DownLoadDao downLoadDao = new DownLoadDao();
					List<DownloadAlbumVO> list = downLoadDao.getDownloadAlbumVOs();
					CDownloadAlbumResult bookListResult = new CDownloadAlbumResult();
					// Only null counts as failure here, so an empty list still takes the success
					// path.
					if(list != null){
						bookListResult.setDownloadAlbumlList(list);
					sendDataSuccess(bookListResult);
					}else{
					bookListResult.setStatusCodeInfo("文件正在下载中");
					sendDataFailure(bookListResult);
					}
				} catch (Exception e) {// 打开数据库连接失败
					e.printStackTrace();
				}finally{
					// The database is closed once here, on every path including exceptions.
					DBConnectManager.closeDB();
				}
				
			}
		}.start();
	}

}
