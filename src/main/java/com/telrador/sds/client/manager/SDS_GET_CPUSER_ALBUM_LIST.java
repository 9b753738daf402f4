/*
 * Requests the CP user's album list via getResultWeb on its own thread and forwards the
 * CCPUserAlbumListResult to sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.cp.CCPUserAlbumListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 *@Description:获取CP用户专辑列表
 */
public class SDS_GET_CPUSER_ALBUM_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_CPUSER_ALBUM_LIST";
			CCPUserAlbumListResult ccpUseAlbumListResult = null;
			@Override
			public void run() {
				try {
					ccpUseAlbumListResult = getResultWeb(url_map_action, CCPUserAlbumListResult.class);
					// A status other than these two strings gives the listener no callback.
					if("success".equals(ccpUseAlbumListResult.getStatusCode())){
						sendDataSuccess(ccpUseAlbumListResult);
					}else if("failure".equals(ccpUseAlbumListResult.getStatusCode())){
						sendDataFailure(ccpUseAlbumListResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
