/*
 * Loads new albums for one page on a background thread. Page 1 first sends the getResultLocal
 * copy, waits 2 s, then sends the getResultWeb result; other pages use getResultWeb only.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.album.CNewAlbumResult;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:新专辑列表
 */
public class SDS_GET_NEW_ALBUM_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_NEW_ALBUM_LIST";
			CNewAlbumResult newAlbumResult = null;
			
			@Override
			public void run() {
				try {
					CBasePageParam basePageParam = (CBasePageParam)param;
					if(basePageParam.getPage() == 1){//第一页
						newAlbumResult = getResultLocal(url_map_action, CNewAlbumResult.class);
						if(newAlbumResult!=null&&"success".equals(newAlbumResult.getStatusCode())){
							sendDataSuccess(newAlbumResult);
							// For example, with a local success at t=0, the web request starts no
							// sooner than t=2000 ms, so the listener keeps the local data at least
							// that long.
							Thread.sleep(2000);
						}
					}
					newAlbumResult = getResultWeb(url_map_action, CNewAlbumResult.class);
					if ("success".equals(newAlbumResult.getStatusCode())) {
						sendDataSuccess(newAlbumResult);
						// Only page 1 is passed to setResultLocal, matching the page-1-only local
						// read above.
						if(basePageParam.getPage() == 1){
							setResultLocal(url_map_action, UtilGsonTransform.toJson(newAlbumResult));
						}
					}else if ("failure".equals(newAlbumResult.getStatusCode())) {
						sendDataFailure(newAlbumResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
