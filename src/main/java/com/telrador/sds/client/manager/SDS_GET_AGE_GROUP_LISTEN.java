/*
 * Fetches age group data for one page on a background thread. For page 1 it first sends the
 * getResultLocal copy, then the getResultWeb result; any other page goes straight to getResultWeb.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CAgeGroupResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

/**
 *@Description:获取听力年龄
 */
public class SDS_GET_AGE_GROUP_LISTEN extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_AGE_GROUP_LISTEN";
			CAgeGroupResult ageGroupResult = null;
			@Override
			public void run() {
				try {
					// param comes from BaseManager and must be a CBasePageParam; otherwise the
					// cast throws and the thread ends with no callback.
					CBasePageParam basePageParam = (CBasePageParam)param;
					if(basePageParam.getPage()==1){
						ageGroupResult = getResultLocal(url_map_action,CAgeGroupResult.class);
						if(ageGroupResult!=null&&"success".equals(ageGroupResult.getStatusCode())){
							sendDataSuccess(ageGroupResult);
							// The web call starts only after this pause, so page 1 can get two
							// success callbacks at least 1000 ms apart.
							Thread.sleep(1000);
						}
					}
					ageGroupResult = getResultWeb(url_map_action, CAgeGroupResult.class);
					if(ageGroupResult!=null){
						if("success".equals(ageGroupResult.getStatusCode())){
							sendDataSuccess(ageGroupResult);
							// Only page 1 is handed to setResultLocal, matching the page-1-only
							// read above.
							if(basePageParam.getPage()==1){
								setResultLocal(url_map_action, UtilGsonTransform.toJson(ageGroupResult));
							}
						}else if("failure".equals(ageGroupResult.getStatusCode())){
							sendDataFailure(ageGroupResult);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
