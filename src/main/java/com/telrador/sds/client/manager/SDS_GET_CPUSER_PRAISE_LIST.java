/*
 * Requests the CP user's praise list via getResultWeb on a new thread and hands the
 * CCPUserPraiseListResult to sendDataSuccess or sendDataFailure by its status code.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.cp.CCPUserPraiseListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 *@Description:获取cp用户赞过的声音列表
 */
public class SDS_GET_CPUSER_PRAISE_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_CPUSER_PRAISE_LIST";
			CCPUserPraiseListResult ccpUserPraiseListResult = null;
			@Override
			public void run() {
				try {
					ccpUserPraiseListResult = getResultWeb(url_map_action, CCPUserPraiseListResult.class);
					// Any other status code produces no callback, and an exception is only
					// printed.
					if("success".equals(ccpUserPraiseListResult.getStatusCode())){
						sendDataSuccess(ccpUserPraiseListResult);
					}else if("failure".equals(ccpUserPraiseListResult.getStatusCode())){
						sendDataFailure(ccpUserPraiseListResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
