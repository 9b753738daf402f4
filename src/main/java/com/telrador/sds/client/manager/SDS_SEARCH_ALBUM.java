/*
 * Runs the SDS_SEARCH_ALBUM action on a background thread and routes the CSearchAlbumResult to
 * sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.search.CSearchAlbumResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_SEARCH_ALBUM extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			CSearchAlbumResult cSearchAlbumResult = null;
			String url_map_action = "SDS_SEARCH_ALBUM";
			public void run(){
				try {
					cSearchAlbumResult = getResultWeb(url_map_action, CSearchAlbumResult.class);
					// Statuses other than "success" and "failure" fall through with no callback.
					if("success".equals(cSearchAlbumResult.getStatusCode())){ //请求成功
						sendDataSuccess(cSearchAlbumResult);
					}else if("failure".equals(cSearchAlbumResult.getStatusCode())){//请求失败
						sendDataFailure(cSearchAlbumResult);
					}
				} catch (Exception e) {
					// An exception during the fetch or either callback prints its trace, and the
					// caller hears nothing.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
