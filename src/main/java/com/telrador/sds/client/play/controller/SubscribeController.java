/*
 * Sends a subscription update for the player page through ActionController.postDate and, on
 * success, has the InfoView refresh its subscription state. Failures and errors are left to
 * BaseResultListener.
 */
package com.telrador.sds.client.play.controller;

import com.telrador.kids.base.vo.client.cp.CCPUserParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_UPDATE_SUBSCIBE_CPUSE;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.play.view.InfoView;

public class SubscribeController {
	private PlayPagerFragment fragment;
	private InfoView view;
	public SubscribeController(PlayPagerFragment frag,InfoView infoView){
		this.fragment=frag;
		this.view=infoView;
	}
	
	/**
	 * Each call posts a new request with a fresh listener; nothing here stops repeated calls from
	 * sending several requests.
	 */
	public void subscribe(CCPUserParam param){
		ActionController.postDate(fragment, SDS_UPDATE_SUBSCIBE_CPUSE.class, param, new SubscribeListener(fragment));
	}
	
	public class SubscribeListener extends BaseResultListener{
		public SubscribeListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The InfoView may be null, in which case a successful subscribe updates nothing on
			// screen.
			if(view!=null)
				view.updateSubscibe();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
		}
		
	}
}
