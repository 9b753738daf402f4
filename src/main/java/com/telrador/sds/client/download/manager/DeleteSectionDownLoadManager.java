/*
 * On a background thread, opens the shared database connector and passes the param's whole album
 * VO to DownLoadDao.deleteDownloadByProgramList, so the rows removed are chosen from that album
 * object rather than from a single id.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;

/**
 * 删除列表下载的栏目
 */

public class DeleteSectionDownLoadManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) DeleteSectionDownLoadManager.this.param;
					DownLoadDao downLoadDao = new DownLoadDao();
				
					// No callback is sent, so the caller gets no completion signal.
					downLoadDao.deleteDownloadByProgramList(param.getDownloadBookVO());
				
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
