/*
 * Fetches album info on a worker thread in up to three steps: the local cache, then a
 * SharedPreferences copy, then the network. The listener may therefore receive success twice,
 * first from a cache and then from the web.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.album.CAlbumInfoParam;
import com.telrador.kids.base.vo.client.album.CAlbumInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.UtilSharedPreferences;

/**  
 * <p>Title: 获取专辑信息manager实现类</p>  
 * <p>Description: 本地数据相加载到web数据</p>  
 */  
public class SDS_ALBUM_GET_ALBUM_INFO_LOCAL extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			CAlbumInfoResult albumInfoResult = null;
			String url_map_action = "SDS_ALBUM_GET_ALBUM_INFO";
			// Read when the thread object is built, on the caller's thread, so param must already
			// be a CAlbumInfoParam when onExecute runs.
			int albumID = ((CAlbumInfoParam) param).getAlbum_id();
			@Override
			public void run() {
				try {
					//先加载本地缓存的专辑详情，再加载网络数据
					albumInfoResult = (CAlbumInfoResult) getResultLocal(url_map_action + albumID, CAlbumInfoResult.class);
					if (albumInfoResult != null && "success".equals(albumInfoResult.getStatusCode())) {
						sendDataSuccess(albumInfoResult);
						// Waits one second after delivering cached data before the web request
						// replaces it.
						Thread.sleep(1000);
					} else if(albumInfoResult == null) {
						//若相应专辑的缓存文件被解析成空，则再从SharedPreferences中加载缓存
						String albumInfoJson = UtilSharedPreferences.getInstance(baseFragment.mContext).
								getString(param.getBaseInfo().getUser_id()+ "_"+ url_map_action + "_" + albumID);
						// Strings of 10 characters or fewer are skipped without parsing.
						if (albumInfoJson != null && albumInfoJson.length() > 10) {
							albumInfoResult = (CAlbumInfoResult) UtilGsonTransform.fromJson(albumInfoJson, CAlbumInfoResult.class);
							if (albumInfoResult != null && "success".equals(albumInfoResult.getStatusCode())) {
								sendDataSuccess(albumInfoResult);
								Thread.sleep(1000);
							}
						}
					}
					
					// Runs whatever the cache steps produced. A null web result throws in
					// getStatusCode, the catch only prints it, and no failure callback is sent.
					albumInfoResult = (CAlbumInfoResult) getResultWeb(url_map_action, CAlbumInfoResult.class);
					if("success".equals(albumInfoResult.getStatusCode())) {
						sendDataSuccess(albumInfoResult);
						//将网络结果保存至本地缓存
						setResultLocal(url_map_action + albumID, UtilGsonTransform.toJson(albumInfoResult));
					} else {
						sendDataFailure(albumInfoResult);
					}
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}
			}
		}.start();
	}

}
