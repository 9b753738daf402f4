/*
 * Updates download state in the database on a background thread by handing the whole
 * CDownLoadParam to DownLoadDao.updateDownload, so that method decides which of the program or
 * album VO fields it reads. No callback follows; exceptions are printed and the connector is
 * closed in finally.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;

/**
 *  开启异步线程，更新下载状态
 */
public class UpdateStatusManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) UpdateStatusManager.this.param;
					//do db update to db
					DownLoadDao downLoadDao = new DownLoadDao();
					downLoadDao.updateDownload(param);
					DBConnectManager.closeDB();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					DBConnectManager.closeDB();
				}
			}
			
		}.start();
	}

}
