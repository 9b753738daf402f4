/*
 * Adds download records for the param's selection on a background thread and reports whether they
 * were accepted. DownLoadDao.addDownloadInfos returns an int, and only a value of 1 counts as
 * success. On success, the album info file stored under AppData.filePath plus the user id is
 * copied into shared preferences. It uses the same key the album delete manager later removes.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownLoadResult;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilSharedPreferences;

/**
 * 开启异步线程，
 * 单栏目下载，添加下载
 */
public class DownLoadManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			int result = 0;
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) DownLoadManager.this.param;
					//添加下载文件
					DownLoadDao downLoadDao = new DownLoadDao();
					result = downLoadDao.addDownloadInfos(param);
					CDownLoadResult baseResult = new CDownLoadResult();
					// Any other return value, including 0, is reported as a failure whose message
					// says the file is already downloading.
					if(result == 1){
						sendDataSuccess(null);
						String data = UtilFileManage.readSDData(AppData.filePath+param.getBaseInfo().getUser_id(), "SDS_ALBUM_GET_ALBUM_INFO"+param.getDownloadBookVO().getAlbum_id());
						// Data of ten characters or fewer is treated as absent and is not cached.
						if(data != null && data.length() > 10) {
							UtilSharedPreferences.getInstance(baseFragment.mContext).setString(param.getBaseInfo().getUser_id() + "_SDS_ALBUM_GET_ALBUM_INFO_" + param.getDownloadBookVO().getAlbum_id(), data);
						}
					} else {
						baseResult.setStatusCodeInfo("文件正在下载中");
						sendDataFailure(baseResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					DBConnectManager.closeDB();
				}
			}
			
		}.start();
	}

}
