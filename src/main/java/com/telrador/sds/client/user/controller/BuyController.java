/*
 * Loads the user's purchase log page by page into BuyFragment's album list. getData posts a page
 * parameter and a clearData flag. On success the listener replaces or extends the fragment's list.
 * It then either shows an empty-state image whose retry reloads from the start, or shows the data
 * and enables further loading only while fewer rows are held than the reported total. The error
 * callbacks stop the load indicator and show an image only when nothing is listed yet.
 */
package com.telrador.sds.client.user.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserBuyLogListResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.manager.SDS_GET_USER_BUY_LOG_LIST_NET;
import com.telrador.sds.client.user.fragment.BuyFragment;

public class BuyController {
	private BuyFragment fragment;

	public BuyController(BuyFragment fragment) {

		this.fragment = fragment;
	}

	public void getData(CBasePageParam pageParam, boolean clearData) {
		ActionController
				.postDate(fragment, SDS_GET_USER_BUY_LOG_LIST_NET.class,
						pageParam, new BuyListener(fragment, clearData));
	}

	private class BuyListener extends BaseResultListener {
		/**
		 * True for a refresh, so the fragment's list is cleared before the page is added; false
		 * appends the page to the rows already held.
		 */
		private boolean clearData;

		public BuyListener(KidsFragment baseFragment, boolean clearData) {
			super(baseFragment);
			this.clearData = clearData;
		}

		@Override
		public void onStart() {
			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onConnectionError() {
			fragment.stopLoad();
			// The -1 code comes with a null click listener, so this state offers no retry, unlike
			// the other image codes in this listener.
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(-1, null);
			}
			super.onConnectionError();
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			fragment.stopLoad();
			CUserBuyLogListResult userBuyLogListResult = (CUserBuyLogListResult) result;
			// A null page leaves the list untouched, so a refresh that returns no list keeps the
			// old rows.
			if (userBuyLogListResult.getAlbumList() != null) {
				if (clearData) {
					fragment.getAlbumList().clear();
				}
				fragment.getAlbumList().addAll(
						userBuyLogListResult.getAlbumList());
			}
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(2, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.GetData(true);
					}
				});
			} else {
				fragment.cancelToastImage();
				fragment.showData();
				// For example, 20 rows held with a total of 45 keeps loading enabled; 45 held of
				// 45 turns it off.
				if (fragment.getAlbumList().size() >= userBuyLogListResult
						.getTotalCount()) {
					// 无更多
					fragment.setLoadEnable(false);
				} else {
					// 有更多
					fragment.setLoadEnable(true);
				}
			}
		}

		@Override
		public void onNetError() {
			fragment.stopLoad();
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(1, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.GetData(true);
					}
				});
			}
			super.onNetError();
		}

		@Override
		public void onFailure(String result) {
			fragment.stopLoad();
			if (fragment.getAlbumList().size() == 0) {
				fragment.showToastImage(3, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.GetData(true);
					}
				});
			}
			super.onFailure(result);
		}
	}
}
