/*
 * Gets the comment list through getResultWeb on a new thread and reports it with sendDataSuccess
 * or sendDataFailure by status code; nothing goes through the local calls.
 */
package com.telrador.sds.client.manager;

import com.telrador.kids.base.vo.client.album.CCommentListResult;
import com.telrador.sds.client.base.manager.BaseManager;

/**
 *@Description:获取评论列表
 */
public class SDS_GET_COMMENT_LIST extends BaseManager {

	@Override
	public void onExecute() {
		new Thread() {
			String url_map_action = "SDS_GET_COMMENT_LIST";
			CCommentListResult cCommentListResult = null;
			@Override
			public void run() {
				try {
					cCommentListResult = getResultWeb(url_map_action, CCommentListResult.class);
					if("success".equals(cCommentListResult.getStatusCode())){
						sendDataSuccess(cCommentListResult);
					}else if("failure".equals(cCommentListResult.getStatusCode())){
						sendDataFailure(cCommentListResult);
					}
				} catch (Exception e) {
					// The exception is printed both through System.out and as a stack trace, and
					// no callback follows.
					System.out.println(e);
					e.printStackTrace();
				}
			}
		}.start();
	}

}
