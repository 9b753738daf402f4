/*
 * Stores one program's total file size on a background thread with the same open, update, close
 * sequence as the completed-size manager, but it calls DownLoadDao.updateDownFileSize. The caller
 * gets nothing back, and a failure only prints its stack trace.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;

public class UpdateFileSizeManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) UpdateFileSizeManager.this.param;
					
					//do db update to db
					DownLoadDao downLoadDao = new DownLoadDao();
					downLoadDao.updateDownFileSize(param.getDownloadProgramVO());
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
