/*
 * Serves version info cache-first on a background thread. A cached success is delivered through
 * sendDataSuccess straight away, so a caller may get the success callback twice: once from the
 * cache and once from the fresh result. The fresh result is then requested; on success it is
 * delivered and written back to the local store as JSON. Otherwise a bare failure result goes to
 * sendDataFailure.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.init.CVersionResult;
import com.telrador.kids.base.vo.client.init.CVersionVO;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_GET_VERSION_INFO extends BaseManager {

	@Override
	public void onExecute() {
		new Thread(){
			
			String url_map_action = "SDS_GET_VERSION_INFO";
			CVersionResult cVersionResult = null;
			
			public void run(){
				cVersionResult = getResultLocal(url_map_action,CVersionResult.class);
				if(cVersionResult != null) {//取出缓存
					if("success".equals(cVersionResult.getStatusCode())) sendDataSuccess(cVersionResult);
				}
				try {
					cVersionResult = getResultWeb(url_map_action, CVersionResult.class);
				} catch (Exception e) {
					// A thrown request is folded into the same path as a null result.
					cVersionResult = null;
				}
				// The placeholder carries a "failure" status and an empty CVersionVO, so the
				// status check below always has an object to test.
				if(cVersionResult == null) {
					cVersionResult = new CVersionResult();
					cVersionResult.setStatusCode("failure");
					CVersionVO versionInfo = new CVersionVO();
					cVersionResult.setVersionInfo(versionInfo);
				}
				
				if("success".equals(cVersionResult.getStatusCode())){//请求成功
					sendDataSuccess(cVersionResult);
					// Only a fresh success is written to the local store here.
					setResultLocal(url_map_action,UtilGsonTransform.toJson(cVersionResult));
				} else {//请求失败
					// Every non-success outcome is replaced by a new object whose only content is
					// the "failure" status, so nothing from the server reply reaches
					// sendDataFailure.
					cVersionResult = new CVersionResult();
					cVersionResult.setStatusCode("failure");
					sendDataFailure(cVersionResult);
				}
			}
		}.start();
	}

}
