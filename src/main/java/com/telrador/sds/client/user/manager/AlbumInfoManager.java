/*
 * Opens the database on a background thread, constructs a DownLoadDao, then closes the database
 * again without sending any result back. An exception is only printed, so the caller gets no
 * callback either way.
 */
package com.telrador.sds.client.user.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;

/**
 * 打开数据库连接并创建下载 DAO
 * 
 * @包名：com.telrador.sds.client.user.manager
 * @类名：AlbumInfoManager
 */
public class AlbumInfoManager extends BaseManager {
	@Override
	public void onExecute() {
		new Thread() {
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					new DownLoadDao();
					DBConnectManager.closeDB();
				} catch (Exception e) {// 打开数据库连接失败
					e.printStackTrace();
				}
				
			}
		}.start();
		
		
	}

}
