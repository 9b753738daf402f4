/*
 * Loads the user's favorites page by page into CollectionFragment and removes favorites. getData
 * posts a page parameter with a clearData flag. On success the list is cleared on a refresh and
 * the page appended. The fragment then switches between an empty-state image with a reload retry
 * and the data view, and loading stays enabled while fewer rows are held than the total.
 * deleFavorit posts the update request; on success it shows a toast and reloads the list from the
 * start with GetData(true).
 */
package com.telrador.sds.client.user.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserFavoriteListResult;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_USER_FAVORITE_LIST;
import com.telrador.sds.client.manager.SDS_UPDATE_USER_FAVORITE;
import com.telrador.sds.client.user.fragment.CollectionFragment;

import java.util.ArrayList;

public class CollectionController {
	private CollectionFragment fragment;

	public CollectionController(CollectionFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(CBasePageParam pageParam, boolean clearData) {
		ActionController.postDate(fragment, SDS_GET_USER_FAVORITE_LIST.class,
				pageParam, new GetDataListener(fragment, clearData));
	}

	public void deleFavorit(CUserUpdateFavoriteParam updateFavoriteParam) {
		ActionController.postDate(fragment, SDS_UPDATE_USER_FAVORITE.class,
				updateFavoriteParam, new addFavoriteListener(fragment));
	}

	private class GetDataListener extends BaseResultListener {
		/**
		 * Set per request: true clears the held rows before the page is added.
		 */
		private boolean clearData;

		public GetDataListener(KidsFragment baseFragment, boolean clearData) {
			super(baseFragment);
			this.clearData = clearData;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onNetError() {
			// Each error path stops the load and runs the base handler first. An image is shown
			// only when no rows are held; otherwise the existing rows stay visible and any image
			// is cancelled.
			fragment.stopLoad();
			super.onNetError();
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.GetData(true);
					}
				});
			} else {
				fragment.showData();
				fragment.cancelToastImage();
			}
		}

		@Override
		public void onUserInvalid() {
			fragment.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {
			fragment.stopLoad();
			super.onConnectionError();
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(-1, null);
			} else {
				fragment.showData();
				fragment.cancelToastImage();
			}
		}

		@Override
		public void onSuccess(Object result) {
			fragment.stopLoad();
			super.onSuccess(result);
			CUserFavoriteListResult cUserFavoriteListResult = (CUserFavoriteListResult) result;
			// The clear runs before the null check, so a refresh that returns no list empties the
			// view and falls through to the empty-state image.
			if (clearData) {
				fragment.getAlbumList().clear();
			}
			if (cUserFavoriteListResult.getAlbumList() != null) {
				// The page is appended to the rows kept (cleared above on a refresh).
				fragment.getAlbumList().addAll(cUserFavoriteListResult.getAlbumList());
			}
			// Passes the fragment's own list object back to its setter.
			fragment.setAlbumList(fragment.getAlbumList());
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(2, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						fragment.GetData(true);
					}
				});
			} else {
				fragment.showData();
				fragment.cancelToastImage();
			}
			// This check runs even when the list is empty: 0 rows with a total of 0 disables
			// loading, and 10 rows of 30 enables it.
			if (fragment.getAlbumList().size() >= cUserFavoriteListResult
					.getTotalCount()) {
				// 无更多
				fragment.setLoadEnable(false);
			} else {
				// 有更多
				fragment.setLoadEnable(true);
			}
		}

		@Override
		public void onFailure(String result) {
			fragment.stopLoad();
			super.onFailure(result);
			if (fragment.getAlbumList().size() == 0) {
				// The failure image has no retry listener here, unlike the net-error and
				// empty-result cases.
				fragment.showToastImage(3, null);
			} else {
				fragment.showData();
				fragment.cancelToastImage();
			}
		}
	}

	/**
	 * Serves the deletion request; on success it reloads the whole list rather than editing the
	 * held rows.
	 */
	private class addFavoriteListener extends BaseResultListener {

		public addFavoriteListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			fragment.showToast("取消收藏成功");
			fragment.GetData(true);
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
		}
	}
}
