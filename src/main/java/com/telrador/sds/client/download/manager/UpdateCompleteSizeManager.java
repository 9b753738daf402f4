/*
 * Writes one program's completed size to the database on a background thread. The param must carry
 * a DownloadProgramVO, which DownLoadDao.updateDownCompleteSize reads. No success or failure
 * callback is sent, errors are only printed, and the connector is closed in finally.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;

/** 
 * 异步线程，更新已下载大小
 */

public class UpdateCompleteSizeManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) UpdateCompleteSizeManager.this.param;
					
					//do db update to db
					DownLoadDao downLoadDao = new DownLoadDao();
					downLoadDao.updateDownCompleteSize(param.getDownloadProgramVO());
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
