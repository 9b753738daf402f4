/*
 * Fetches the downloaded-album data for DownAlbumFragment through GetDownloadAlbumVOsManager,
 * posting no parameter. getDownInfo uses a private listener that passes the CDownloadAlbumResult
 * to initScreen. getNewDownInfo lets the caller supply the listener, so the caller decides how the
 * same result is handled.
 */
package com.telrador.sds.client.user.controller;

import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.download.vo.CDownloadAlbumResult;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.user.manager.GetDownloadAlbumVOsManager;

public class DownAlbumController {
	private DownAlbumFragment fragment;

	public DownAlbumController(DownAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void getDownInfo() {
		ActionController.postDate(fragment, GetDownloadAlbumVOsManager.class,
				null, new GetDownloadAlbumVOsListener(fragment));
	}

	public void getNewDownInfo(BaseResultListener resultListener) {
		// Sends the same request as getDownInfo, but the caller's listener takes the place of the
		// private one.
		ActionController.postDate(fragment, GetDownloadAlbumVOsManager.class,null, resultListener);
	}

	private class GetDownloadAlbumVOsListener extends BaseResultListener {

		public GetDownloadAlbumVOsListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CDownloadAlbumResult loadResult = (CDownloadAlbumResult) result;
			fragment.initScreen(loadResult);
		}

	}
}
