/*
 * Requests special info from the network only, on a fresh thread, with no cache read or write.
 * "success" and "failure" status codes go to the matching callback, other codes produce none, and
 * exceptions are printed and swallowed.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.special.CSpecialInfoResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_GET_SPECIAL_INFO extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			CSpecialInfoResult specialInfoResult = null;
			String url_map_action = "SDS_GET_SPECIAL_INFO";

			@Override
			public void run() {
				try {
					/**
					 * 查询远程
					 */
					specialInfoResult = (CSpecialInfoResult) getResultWeb(
							url_map_action, CSpecialInfoResult.class);
					if ("success".equals(specialInfoResult.getStatusCode())) {
						sendDataSuccess(specialInfoResult);
					} else if ("failure".equals(specialInfoResult
							.getStatusCode())) {
						sendDataFailure(specialInfoResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}
}
