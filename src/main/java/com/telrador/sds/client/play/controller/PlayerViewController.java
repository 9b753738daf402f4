/*
 * Sends a favorite update for the player page through ActionController.postDate and, once it
 * succeeds, tells the PlayerView given at construction. The fragment drives the request and its
 * listener, while the view only receives updateFavoriteSuccess.
 */
package com.telrador.sds.client.play.controller;

import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_UPDATE_USER_FAVORITE;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.play.view.PlayerView;

public  class PlayerViewController{

	private PlayPagerFragment fragment;
	private PlayerView view;
	public PlayerViewController(PlayPagerFragment frag,PlayerView playerView){
		this.fragment=frag;
		this.view=playerView;
	}
	/**
	 * The parameters are passed on unchanged, so the caller decides which favorite state to set.
	 */
	public void updateFavorite(CUserUpdateFavoriteParam params){
		ActionController.postDate(fragment,SDS_UPDATE_USER_FAVORITE.class, params, new addFavoriteListener(fragment));
	}
	public class addFavoriteListener extends BaseResultListener{
		
		public addFavoriteListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// Only success touches the view; failures and errors are left to BaseResultListener,
			// and the view is not told of them.
			view.updateFavoriteSuccess();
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
