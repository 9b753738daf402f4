/*
 * Requests loading information for DownProgramFragment. getDownInfo posts the given CDownLoadParam
 * through ActionController with GetLoadingInfoManager. The listener runs the base success handler,
 * then casts the result to CDownLoadResult and passes it to the fragment's initScreen.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.download.manager.GetLoadingInfoManager;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownLoadResult;
import com.telrador.sds.client.user.fragment.DownProgramFragment;

public class DownProgramController {
	private DownProgramFragment fragment;

	public DownProgramController(DownProgramFragment fragment) {
		this.fragment = fragment;
	}

	public void getDownInfo(CDownLoadParam loadParam) {
		ActionController.postDate(fragment, GetLoadingInfoManager.class,
				loadParam, new GetLoadInfoListener(fragment));
	}

	private class GetLoadInfoListener extends BaseResultListener {

		public GetLoadInfoListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// A result of any other type throws ClassCastException here, after the base handler
			// has already run.
			CDownLoadResult loadResult = (CDownLoadResult) result;
			fragment.initScreen(loadResult);
		}
	}
}
