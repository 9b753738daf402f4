/*
 * Loads and deletes the recently played list for a RecentlyFragment. getData records a type in a
 * controller field and picks the request: type 0 posts SDS_GET_USER_PLAY_LOG_LIST, and any other
 * value posts SDS_GET_USER_PLAY_LOG_LIST_NET. PlayLogListener reads that field when a reply
 * arrives. It uses the field to choose between initScreen, LoadMore and Refresh, and to decide
 * which error image to show. Every PlayLogListener callback except onStart stops the fragment's
 * loading state.
 */
package com.telrador.sds.client.user.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogListResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_DELETE_PLAY_LOG;
import com.telrador.sds.client.manager.SDS_GET_USER_PLAY_LOG_LIST;
import com.telrador.sds.client.manager.SDS_GET_USER_PLAY_LOG_LIST_NET;
import com.telrador.sds.client.user.fragment.RecentlyFragment;

/**
 * 最近播放逻辑处理
 * 
 */

public class RecentlyController {
	private RecentlyFragment fragment;
	
	/**
	 * Holds -1 until the first getData call. PlayLogListener reads it when the response arrives,
	 * so it holds the type passed to the latest getData call.
	 */
	private int type=-1;
	
	public RecentlyController(RecentlyFragment fragment){
		this.fragment=fragment;
	}
	
	public void getData(CBasePageParam param,int type){
		this.type=type;
		if(type==0){
			ActionController.postDate(fragment,SDS_GET_USER_PLAY_LOG_LIST.class,param,new PlayLogListener(fragment));
		}else{
			ActionController.postDate(fragment,
					SDS_GET_USER_PLAY_LOG_LIST_NET.class, param,
					new PlayLogListener(fragment));
		}
	}
	
	public void deleteData(CUserUpdateFavoriteParam param){
		ActionController.postDate(fragment, SDS_DELETE_PLAY_LOG.class, param, new DeleteListener(fragment));
	}
	
	
	private class DeleteListener extends BaseResultListener{

		public DeleteListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// deleteSucces is called after the base success handling. Delete failures are left to
			// BaseResultListener.
			fragment.deleteSucces();
		}
		
	}
	
	
	private class PlayLogListener extends BaseResultListener{

		public PlayLogListener(KidsFragment baseFragment) {
			super(baseFragment);
		}
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			fragment.stopLoad();
			CUserPlayLogListResult  playLogListResult=(CUserPlayLogListResult) result;
			// Example: getData(param, 1) posts the _NET request, and its reply goes to LoadMore.
			// Type 2 goes to Refresh. A type such as 3 also posts the _NET request, but its reply
			// reaches no fragment method.
			switch (type) {
			case 0:
				fragment.initScreen(playLogListResult);
				break;
			case 1:
				fragment.LoadMore(playLogListResult);
				break;
			case 2:
				fragment.Refresh(playLogListResult);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onNetError() {
			fragment.stopLoad();
			super.onNetError();
			switch (type) {
			case 0:
				// Only type 0 gets an error image here. Its retry handler calls
				// fragment.GetData(1, 2). A net error passes code 1, and onFailure passes code 2.
				fragment.showToastImage(1, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						fragment.GetData(1, 2);
					}
					
				});
				break;
			default:
				break;
			}
		}
		
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(String result) {
		fragment.stopLoad();
		super.onFailure(result);
		switch (type) {
		case 0:
			fragment.showToastImage(2, new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					fragment.GetData(1, 2);
				}
				
			});
			break;
		default:
			break;
		}
	}
	@Override
	public void onUserInvalid() {
		fragment.stopLoad();
		super.onUserInvalid();
	}
		@Override
		public void onConnectionError() {
			// This image is shown for every type, and it has no retry handler.
			fragment.showToastImage(-1, null);
			fragment.stopLoad();
			super.onConnectionError();
		}

		
	}
	
}
