/*
 * Runs the SDS_GET_USER_SUBSCIBE_LIST action on a new background thread so onExecute returns at
 * once. A "success" result goes to sendDataSuccess, and its system time is then saved in shared
 * preferences. A "failure" result goes to sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.userinfo.CUserSubscibeListResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.utils.UtilSharedPreferences;

public class SDS_GET_USER_SUBSCIBE_LIST_NET extends BaseManager{

	@Override
	public void onExecute() {
		new Thread(){
			
			CUserSubscibeListResult result = null;
			// This action key has no _NET suffix, while the preferences key written below does.
			String url_map_action = "SDS_GET_USER_SUBSCIBE_LIST";
			public void run(){
				try {
					result = getResultWeb(url_map_action, CUserSubscibeListResult.class);
					// A null result ends the thread with no callback at all.
					if(result == null) return;
					// Status codes other than "success" and "failure" reach neither callback.
					if("success".equals(result.getStatusCode())){//请求成功
						sendDataSuccess(result);
						// The write is skipped when baseFragment is null, because its mContext is
						// needed to open the preferences; the key is StaticConstant.USER_ID
						// followed by "_SDS_GET_USER_SUBSCIBE_LIST_NET".
						if(baseFragment != null)UtilSharedPreferences.getInstance(baseFragment.mContext).setInt(StaticConstant.USER_ID+"_SDS_GET_USER_SUBSCIBE_LIST_NET", result.getSystemTime());
					} else if("failure".equals(result.getStatusCode())){//请求失败
						sendDataFailure(result);
					}
				} catch (Exception e) {
					// An exception only prints its trace; the caller gets no callback.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
