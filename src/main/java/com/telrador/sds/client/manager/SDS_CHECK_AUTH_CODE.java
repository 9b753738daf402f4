/*
 * Sends the SDS_CHECK_AUTH_CODE request on a new thread. It reports "success" through the success
 * callback, and "failure" or "sys_error" through the failure callback.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.sds.client.base.manager.BaseManager;

public class SDS_CHECK_AUTH_CODE extends BaseManager {

    @Override
    public void onExecute() {
        new Thread() {
            CBaseResult cBaseResult =null;
            String url_map_action = "SDS_CHECK_AUTH_CODE";
            @Override
            public void run() {
                // Any exception is swallowed without logging, so a request that throws sends no
                // callback.
                try {
                    cBaseResult = getResultWeb(url_map_action, CBaseResult.class);
                    // A null result sends no callback.
                    if(cBaseResult!=null) {
                        if("success".equals(cBaseResult.getStatusCode())) {
                            sendDataSuccess(cBaseResult);
                        }
                        // "failure" and "sys_error" both count as failure; any other code is
                        // ignored, and at most one callback fires because the codes exclude each
                        // other.
                        if ("failure".equals(cBaseResult.getStatusCode())||"sys_error".equals(cBaseResult.getStatusCode())) {
                            sendDataFailure(cBaseResult);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }.start();
    }

}
