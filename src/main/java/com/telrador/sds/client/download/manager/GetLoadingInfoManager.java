/*
 * Loads the in-progress program entries for one album on a background thread and delivers them
 * wrapped in a CDownLoadResult. The album id comes from the param's album VO, and
 * DownLoadDao.getDownLoadingSectionById runs the query. The list is set on the result unchanged
 * and passed to sendDataSuccess, which is called before closeDB. On an exception nothing is sent.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownLoadResult;
import com.telrador.sds.client.download.vo.DownloadProgramVO;

import java.util.List;

/** 
 * 异步线程，读取当前正在下载的栏目信息 
 */
public class GetLoadingInfoManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) GetLoadingInfoManager.this.param;
					int bid =  param.getDownloadBookVO().getAlbum_id();
					DownLoadDao downLoadDao = new DownLoadDao();
					List<DownloadProgramVO> list = downLoadDao.getDownLoadingSectionById(bid);
					CDownLoadResult baseResult = new CDownLoadResult();
					baseResult.setDownloadProgramlList(list);
					sendDataSuccess(baseResult);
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
