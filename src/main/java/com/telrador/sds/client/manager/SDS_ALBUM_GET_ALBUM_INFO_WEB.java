/*
 * Fetches album info from the network on a worker thread. Only when the web result is null does it
 * deliver the copy cached under a key built from the album id, entrance and special id.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.album.CAlbumInfoParam;
import com.telrador.kids.base.vo.client.album.CAlbumInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**  
 * <p>Title: 获取专辑信息manager实现类</p>  
 */
public class SDS_ALBUM_GET_ALBUM_INFO_WEB extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			CAlbumInfoResult albumInfoResult = null;
			String url_map_action = "SDS_ALBUM_GET_ALBUM_INFO";
			// Read on the caller's thread when the thread object is built, so param must be a
			// CAlbumInfoParam.
			int albumID = ((CAlbumInfoParam) param).getAlbum_id();
			@Override
			public void run() {
				try {
					//本地缓存的key由专辑id、入口和专题id组成
					String string_map_action = url_map_action;
					if (param != null) {
						CAlbumInfoParam albumInfoPararm = ((CAlbumInfoParam)param);
						// For album 42, entrance 1 and special 3, the key is
						// "SDS_ALBUM_GET_ALBUM_INFO#42#1#3", so each entrance and special
						// combination has its own cache entry.
						string_map_action = url_map_action + "#" + albumInfoPararm.getAlbum_id()
								+ "#" + albumInfoPararm.getEntrance() + "#" + albumInfoPararm.getSpecial_id();
					}
					albumInfoResult = (CAlbumInfoResult) getResultWeb(url_map_action, CAlbumInfoResult.class);
					if (albumInfoResult != null) {
						// A non-success web result is neither delivered nor cached, and it does
						// not fall back to the cache.
						if ("success".equals(albumInfoResult.getStatusCode())) {
							sendDataSuccess(albumInfoResult);
							//将网络结果保存至本地缓存
							setResultLocal(string_map_action, UtilGsonTransform.toJson(albumInfoResult));
						}
					} else {
						// The cached result is delivered as success without checking its status.
						// Only success results are ever saved above, so entries written here are
						// always success results.
						albumInfoResult = (CAlbumInfoResult) getResultLocal(string_map_action, CAlbumInfoResult.class);
						if (albumInfoResult != null) {
							sendDataSuccess(albumInfoResult);
						}
					}
				} catch (Exception e) {
					System.out.println(e);
					e.printStackTrace();
				}
			}
		}.start();
	}

}
