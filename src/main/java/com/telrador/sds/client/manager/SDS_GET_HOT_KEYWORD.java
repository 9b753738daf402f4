/*
 * Fetches hot keywords on a background thread. A page of -1 means the getResultLocal copy is sent
 * first and the page is then set to 1 before getResultWeb runs. Any non-null web result that is
 * not "success" goes to sendDataFailure, and a success is stored whatever the page.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.search.CHotKeywordResult;
import com.telrador.sds.client.base.manager.BaseManager;
import com.telrador.sds.client.utils.UtilGsonTransform;

public class SDS_GET_HOT_KEYWORD extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_HOT_KEYWORD";
			CHotKeywordResult hotKeywordResult = null;
			
			@Override
			public void run() {
				try {
					CBasePageParam tempParam = (CBasePageParam)param;
					// 页码为-1时先返回本地缓存，再改为第1页请求网络
					if(tempParam.getPage() == -1){
						hotKeywordResult = getResultLocal(url_map_action,CHotKeywordResult.class);
						if(hotKeywordResult!=null&&"success".equals(hotKeywordResult.getStatusCode())){
							sendDataSuccess(hotKeywordResult);
							Thread.sleep(1000);
						}
						// Changes the shared param in place, so anything reading param after this
						// sees page 1, not -1.
						tempParam.setPage(1);
					}
					hotKeywordResult = getResultWeb(url_map_action, CHotKeywordResult.class);
					if(hotKeywordResult!=null){
						if("success".equals(hotKeywordResult.getStatusCode())){
							sendDataSuccess(hotKeywordResult);
							setResultLocal(url_map_action, UtilGsonTransform.toJson(hotKeywordResult));
						}else{
							// Unlike an explicit "failure" check, every other status, including
							// unknown ones, is reported as a failure.
							sendDataFailure(hotKeywordResult);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

}
