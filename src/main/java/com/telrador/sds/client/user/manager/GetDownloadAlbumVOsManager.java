/*
 * Reads the downloaded album list from the local database on a background thread. The list is
 * wrapped in a CDownloadAlbumResult and delivered through sendDataSuccess. An exception is only
 * printed, and no failure callback is sent.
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
 * @类名：GetDownloadAlbumVOsManager
 */
public class GetDownloadAlbumVOsManager extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					DownLoadDao downLoadDao = new DownLoadDao();
					List<DownloadAlbumVO> list = downLoadDao.getDownloadAlbumVOs();
					CDownloadAlbumResult result = new CDownloadAlbumResult();
					result.setDownloadAlbumlList(list);
					// The result is sent while the database is still open, before the close calls.
					sendDataSuccess(result);
					DBConnectManager.closeDB();
				} catch (Exception e) {// 打开数据库连接失败
					e.printStackTrace();
				}finally{
					// The finally block closes the database even when opening or querying throws.
					DBConnectManager.closeDB();
				}
				
			}
		}.start();
	}

}
