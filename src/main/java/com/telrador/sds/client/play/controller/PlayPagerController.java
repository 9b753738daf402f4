/*
 * Loads album information for a PlayPagerFragment in two ways: getData requests the local album
 * info and updateData requests the web one. Both go through ActionController.postDate with a
 * GetAlbumInfoListener. The listener carries a newAlbum flag into fragment.updateView on success
 * and shows a default view on failure.
 */
package com.telrador.sds.client.play.controller;

import com.telrador.kids.base.vo.client.album.CAlbumInfoParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_ALBUM_GET_ALBUM_INFO_LOCAL;
import com.telrador.sds.client.manager.SDS_ALBUM_GET_ALBUM_INFO_WEB;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;

public class PlayPagerController {

	private PlayPagerFragment fragment;
	public PlayPagerController(PlayPagerFragment fra){
		this.fragment=fra;
	}
	
	public void getData(CAlbumInfoParam albumInfoParam,boolean newAlbum){
		ActionController.postDate(fragment, SDS_ALBUM_GET_ALBUM_INFO_LOCAL.class, albumInfoParam,
				new GetAlbumInfoListener(fragment,newAlbum));
	}
	
	public void updateData(CAlbumInfoParam albumInfoParam){
		ActionController.postDate(fragment, SDS_ALBUM_GET_ALBUM_INFO_WEB.class, albumInfoParam,
				new GetAlbumInfoListener(fragment,false));
	}

	public class GetAlbumInfoListener extends BaseResultListener{

		/**
		 * True only for getData calls that ask for it; refreshes through updateData always pass
		 * false.
		 */
		private boolean newAlbum;
		public GetAlbumInfoListener(KidsFragment baseFragment,boolean newAlbum) {
			super(baseFragment);
			this.newAlbum=newAlbum;
		}

		@Override
		public void onStart() {
			// The dialog is shown before the base onStart runs and with false as its argument,
			// where the comment listeners pass true.
			fragment.showProgressDialog(false);
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			fragment.updateView(result,newAlbum);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			// A failure gives the fragment a null value, so updateDefaultView must handle null.
			fragment.updateDefaultView(null);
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
