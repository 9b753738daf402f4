/*
 * Runs the SDS_DELETE_PLAY_LOG action on a new background thread, so onExecute returns at once,
 * and reports the CBaseResult through sendDataSuccess or sendDataFailure, chosen by its status
 * code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 *@Description:删除播放日志接口
 */
public class SDS_DELETE_PLAY_LOG extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_DELETE_PLAY_LOG";
			CBaseResult result = null;

			public void run() {
				try {
					result = getResultWeb(url_map_action, CBaseResult.class);
					// A null result, or a status other than "success" or "failure", sends no
					// callback.
					if (result != null) {
						if ("success".equals(result.getStatusCode())) {
							sendDataSuccess(result);
						} else if ("failure".equals(result.getStatusCode())) {
							sendDataFailure(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
