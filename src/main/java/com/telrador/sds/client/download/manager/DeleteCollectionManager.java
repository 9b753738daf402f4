/*
 * Sends the delete-favorite request on a background thread and reports the result through the base
 * manager's success or failure callbacks.
 */
package com.telrador.sds.client.download.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 *  删除收藏
 */


public class DeleteCollectionManager extends BaseManager {
	
	@Override
	public void onExecute() {
		new Thread(){
			CBaseResult baseResult = null;
			String url_map_action = "URL_DELETE_FAVORITE";
			@Override
			public void run() {
				try {
					baseResult = getResultWeb(url_map_action, CBaseResult.class);

					// A null result, or a status code other than "success" or "failure", produces
					// no callback at all; exceptions are only printed.
					if(baseResult != null){
						if("success".equals(baseResult.getStatusCode())){
							sendDataSuccess(baseResult);
						}else if("failure".equals(baseResult.getStatusCode())){
							sendDataFailure(baseResult);
						}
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
