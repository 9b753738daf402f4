/*
 * Loads splash data cache-first on a background thread. A cached success is delivered through
 * sendDataSuccess at once. A fresh result is then requested: on success it is delivered again and
 * saved locally as JSON, and on any other status it is sent to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.init.CSplashResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_INIT_GET_SPLASH extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			CSplashResult splashResult = null;
			String url_map_action = "SDS_INIT_GET_SPLASH";
			public void run(){
				try {
					splashResult = getResultLocal(url_map_action,CSplashResult.class);
					if(splashResult != null) {//取出缓存
						if("success".equals(splashResult.getStatusCode())) sendDataSuccess(splashResult);
					}
		
					splashResult = getResultWeb(url_map_action, CSplashResult.class);
					// With no fresh result, any cached delivery stands and no failure callback is
					// sent.
					if(splashResult == null) return;
					if("success".equals(splashResult.getStatusCode())){//请求成功
						sendDataSuccess(splashResult);
						setResultLocal(url_map_action,UtilGsonTransform.toJson(splashResult));
					} else{//请求失败
						sendDataFailure(splashResult);
					}
				} catch (Exception e) {
					// An exception from either the cache read or the request only prints its
					// trace.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
