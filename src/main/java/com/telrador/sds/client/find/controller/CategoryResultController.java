/*
 * Fetches the albums of a category for CategoryResultFragment into the CategoryResultRankSubView
 * passed in, one page per call. getCategoryAlbumList posts an SDS_SEARCH_ALBUM request with the
 * caller's parameters. Its listener keeps the clearData flag and the target sub view, so each
 * reply reaches the sub view that asked for it. Every reply outcome stops that sub view's loading
 * state. On success the albums replace or extend its list, and further loading stays enabled only
 * while fewer albums are held than the server's total.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.search.CSearchAlbumParam;
import com.telrador.kids.base.vo.client.search.CSearchAlbumResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.CategoryResultFragment;
import com.telrador.sds.client.find.fragment.subview.CategoryResultRankSubView;
import com.telrador.sds.client.manager.SDS_SEARCH_ALBUM;

/**
 * 分类结果页面数据获取
 */
public class CategoryResultController {

	private CategoryResultFragment categoryResultFragment;

	public CategoryResultController(
			CategoryResultFragment categoryResultFragment) {
		super();
		this.categoryResultFragment = categoryResultFragment;

	}

	/**
	 * clearData true replaces the list, as for a first page or a refresh; false appends the next
	 * page.
	 */
	public void getCategoryAlbumList(CSearchAlbumParam albumListParam,
			boolean clearData, CategoryResultRankSubView rankSubView) {
		ActionController.postDate(categoryResultFragment,
				SDS_SEARCH_ALBUM.class, albumListParam,
				new CategoryAlbumListener(this.categoryResultFragment,
						clearData, rankSubView));
	}

	private class CategoryAlbumListener extends BaseResultListener {
		private CategoryResultFragment fragment;
		private boolean clearData;
		private CategoryResultRankSubView rankSubView;

		public CategoryAlbumListener(KidsFragment baseFragment,
				boolean clearData, CategoryResultRankSubView rankSubView) {
			super(baseFragment);
			// The cast needs a CategoryResultFragment; getCategoryAlbumList always passes the
			// controller's own fragment.
			fragment = (CategoryResultFragment) baseFragment;
			this.clearData = clearData;
			this.rankSubView = rankSubView;
		}

		@Override
		public void onStart() {

			fragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {

			rankSubView.stopLoad();
			CSearchAlbumResult cSearchAlbumResult = (CSearchAlbumResult) result;
			// A null album list skips the merge, and only the empty-list check below runs.
			if (cSearchAlbumResult.getAlbumList() != null) {
				if (clearData)
					rankSubView.getAlbumList().clear();
				rankSubView.getAlbumList().addAll(
						cSearchAlbumResult.getAlbumList());
				rankSubView.showView(clearData);
				rankSubView.cancelToastImage();
				// For example, with 20 albums held and albumCount 45 loading stays on; at 45 held
				// it is switched off.
				if (rankSubView.getAlbumList().size() >= cSearchAlbumResult
						.getAlbumCount())
					rankSubView.setLoadenable(false);
				else
					rankSubView.setLoadenable(true);

			}
			// Checked also after a successful merge, so an empty first page shows image 2, whose
			// retry reloads with clearData true.
			if (rankSubView.getAlbumList().size() == 0)
				rankSubView.showToastImage(2,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rankSubView.getCategoryAlbumList(true);
							}
						});

			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {

			rankSubView.stopLoad();
			// A failure shows image 3 only when there is nothing on screen; otherwise the loaded
			// albums stay.
			if (rankSubView.getAlbumList().size() == 0)
				rankSubView.showToastImage(3,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rankSubView.getCategoryAlbumList(true);
							}
						});
			super.onFailure(result);
		}

		@Override
		public void onNetError() {

			rankSubView.stopLoad();
			if (rankSubView.getAlbumList().size() == 0)
				rankSubView.showToastImage(2,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								rankSubView.getCategoryAlbumList(true);
							}
						});
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {

			rankSubView.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {

			rankSubView.stopLoad();
			// Unlike the other errors, a connection error shows image -1 whatever the list size,
			// and it offers no retry.
			rankSubView.showToastImage(-1, null);
			super.onConnectionError();
		}

	}

}
