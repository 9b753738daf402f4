/*
 * Removes one album's downloads on a background thread. The worker opens the shared database
 * connector and casts the manager's param to CDownLoadParam. It then deletes rows by the album
 * VO's id through DownLoadDao and clears that album's cached info from shared preferences. The
 * connector is closed in finally, even when the delete throws.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.download.dao.DownLoadDao;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.utils.UtilSharedPreferences;

/** 
 * 异步线程，删除当前下载专辑
 *
 */

public class DeleteAlbumDownLoadManager extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(baseFragment.mContext);
					CDownLoadParam param = (CDownLoadParam) DeleteAlbumDownLoadManager.this.param;
					DownLoadDao downLoadDao = new DownLoadDao();
					downLoadDao.deleteDownloadByAlbumId(param.getDownloadBookVO().getAlbum_id());
					DBConnectManager.closeDB();
				
                    // The key is the user id, the fixed infix and the album id, the same key
                    // DownLoadManager writes after a successful add; it is removed only if the
                    // delete above did not throw.
                    UtilSharedPreferences.getInstance(baseFragment.mContext).removeValue(param.getBaseInfo().getUser_id() + "_SDS_ALBUM_GET_ALBUM_INFO_" + param.getDownloadBookVO().getAlbum_id());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					DBConnectManager.closeDB();
				}
			}
			
		}.start();
	}

}
