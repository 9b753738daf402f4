/*
 * Runs keyword searches for albums and for users on behalf of the search result fragment, and
 * routes each reply into the matching subview. Each call posts a parameter object through
 * ActionController.postDate with a new listener that holds its own clearData flag and subview. On
 * each callback the listener first stops the subview's loading state. It then updates the
 * subview's list, its placeholder image and whether more pages may load, and only then passes the
 * event to BaseResultListener.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;
import android.view.View.OnClickListener;

import com.telrador.kids.base.vo.client.search.CSearchAlbumParam;
import com.telrador.kids.base.vo.client.search.CSearchAlbumResult;
import com.telrador.kids.base.vo.client.search.CSearchUserParam;
import com.telrador.kids.base.vo.client.search.CSearchUserResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.find.fragment.subview.SearchResultAlbumSubView;
import com.telrador.sds.client.find.fragment.subview.SearchResultUserSubview;
import com.telrador.sds.client.manager.SDS_SEARCH_ALBUM;
import com.telrador.sds.client.manager.SDS_SEARCH_USER;

public class SearchResultController {
	/**
	 * Passed to postDate as the owner of every request; each listener's onStart shows this
	 * fragment's progress dialog.
	 */
	private SearchResultfragment searchResultfragment;
	
	
	public SearchResultController(SearchResultfragment searchResultfragment){
		this.searchResultfragment = searchResultfragment;
	}
	
	/**
	 * 根据关键字搜索专辑
	 * @param albumParam
	 * @param clearData
	 * @param albumSubView
	 */
	public void getAlbumList(CSearchAlbumParam albumParam,boolean clearData,SearchResultAlbumSubView albumSubView){
		// clearData is fixed in the listener when the request is posted, so a success with true
		// replaces the subview's list and a success with false appends to it.
		ActionController.postDate(searchResultfragment, SDS_SEARCH_ALBUM.class, albumParam, new AlbumListener(searchResultfragment,clearData,albumSubView));
	}
	
	/**
	 * 根据关键字搜索用户
	 * @param searchUserParam
	 * @param clearData
	 * @param userSubview
	 */
	public void getUserList(CSearchUserParam searchUserParam,boolean clearData,SearchResultUserSubview userSubview){
		ActionController.postDate(searchResultfragment, SDS_SEARCH_USER.class, searchUserParam, new UserListener(searchResultfragment,clearData,userSubview));
	}
	
	/**
	 * Inner (non-static) class, so it can reach searchResultfragment from the enclosing
	 * controller.
	 */
	private class AlbumListener extends BaseResultListener{
		private boolean clearData;
		private SearchResultAlbumSubView albumSubView;
		
		public AlbumListener(KidsFragment baseFragment,boolean clearData,SearchResultAlbumSubView albumSubView) {
			super(baseFragment);
			this.clearData = clearData;
			this.albumSubView = albumSubView;
		}

		@Override
		public void onStart() {
			searchResultfragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			// Loading is stopped before any branch, so it ends whether or not the reply carries a
			// list.
			albumSubView.stopLoadAlbum();
			CSearchAlbumResult albumResult = (CSearchAlbumResult) result;
			// A null album list skips the merge entirely, so the entries already held stay as they
			// are.
			if(albumResult.getAlbumList()!=null){
				if(clearData){
					albumSubView.getAlbumList().clear();
				}
				
				albumSubView.getAlbumList().addAll(albumResult.getAlbumList());
				albumSubView.showAlbumView(albumResult.getAlbumCount(),clearData);
				albumSubView.cancelToastImage();
				// Paging stops once the list holds at least the server's total: 20 loaded against
				// an album count of 20 disables load-more, while 20 against 35 keeps it on.
				if(albumSubView.getAlbumList().size() >= albumResult.getAlbumCount()){
					albumSubView.setAlbumLoadEnable(false);
				}else{
					albumSubView.setAlbumLoadEnable(true);
				}
				
				
			}
				// Runs after every success, so an empty list shows placeholder image 2, whose
				// click calls the subview's getAlbumList(true).
				if(albumSubView.getAlbumList().size() ==0){
					albumSubView.showToastImage(2, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							albumSubView.getAlbumList(true);
						}
					});
				}
			
			
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			albumSubView.stopLoadAlbum();
			// The placeholder appears only when nothing is held; if earlier pages are shown, a
			// failed load keeps them and just stops loading.
			if(albumSubView.getAlbumList().size() ==0){
				albumSubView.showToastImage(2, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						albumSubView.getAlbumList(true);
					}
				});
			}
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			albumSubView.stopLoadAlbum();
			if(albumSubView.getAlbumList().size() ==0){
				albumSubView.showToastImage(3, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						albumSubView.getAlbumList(true);
					}
				});
			}
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			// No placeholder change here; after loading stops the event goes straight to the base
			// listener.
			albumSubView.stopLoadAlbum();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			albumSubView.stopLoadAlbum();
			if(albumSubView.getAlbumList().size() ==0){
				// Code -1 is shown with no click handler, unlike the other empty-state images.
				albumSubView.showToastImage(-1, null);
			}
			super.onConnectionError();
		}
		
		
	}
	
	/**
	 * Same flow as AlbumListener for user searches, using the subview's user list, stopLoadUser
	 * and setUserLoadEnable.
	 */
	private class UserListener extends BaseResultListener{
		private boolean clearData;
		private SearchResultUserSubview userSubview;
		
		public UserListener(KidsFragment baseFragment,boolean clearData,SearchResultUserSubview userSubview) {
			super(baseFragment);
			this.clearData = clearData;
			this.userSubview = userSubview;
		}

		@Override
		public void onStart() {
			searchResultfragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			userSubview.stopLoadUser();
			CSearchUserResult cSearchUserResult = (CSearchUserResult) result;
			if(cSearchUserResult.getUserList()!=null){
				if(clearData){
					userSubview.getUserList().clear();
				}
				
				userSubview.getUserList().addAll(cSearchUserResult.getUserList());
				// Here the placeholder is cancelled before showUserView, and showUserView takes
				// only the total count, not clearData.
				userSubview.cancelToastImage();
				userSubview.showUserView(cSearchUserResult.getUserCount());
					if(userSubview.getUserList().size() >= cSearchUserResult.getUserCount()){
						userSubview.setUserLoadEnable(false);
					}else{
						userSubview.setUserLoadEnable(true);
					}
				
			}
				if(userSubview.getUserList().size() == 0){
					userSubview.showToastImage(2, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							userSubview.getUserList(true);
						}
					});
				}
			
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			userSubview.stopLoadUser();
			if(userSubview.getUserList().size() == 0){
				// The image codes here (3 on failure, 1 on network error) differ from those
				// AlbumListener passes for the same events.
				userSubview.showToastImage(3, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						userSubview.getUserList(true);
					}
				});
			}
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			userSubview.stopLoadUser();
			if(userSubview.getUserList().size() ==0){
				userSubview.showToastImage(1, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						userSubview.getUserList(true);
					}
				});
			}
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {
			userSubview.stopLoadUser();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			userSubview.stopLoadUser();
			if(userSubview.getUserList().size() ==0){
				userSubview.showToastImage(-1, null);
			}
			super.onConnectionError();
		}
		
		
	}
}
