/*
 * Loads the category index into CategorySubView. getCategoryList posts an SDS_GET_CATEGORY_INDEX
 * request with an empty CBaseParam, and CategoryListener handles the reply: it shows a progress
 * dialog on start and replaces and redraws the sub view's category list on a non-empty result. An
 * empty result brings up a retry image, and a connection error shows an image only when no
 * categories are loaded yet.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.category.CCategoryIndexResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.CategorySubView;
import com.telrador.sds.client.manager.SDS_GET_CATEGORY_INDEX;

/**
 * 分类信息控制层
 */
public class CategoryController {
	private CategorySubView categorySubView;

	public CategoryController(CategorySubView categorySubView) {
		super();
		this.categorySubView = categorySubView;
	}

	/**
	 * Safe to call again; the retry image shown for an empty result calls it once more.
	 */
	public void getCategoryList() {
		ActionController.postDate(this.categorySubView.getKidsFragment(),
				SDS_GET_CATEGORY_INDEX.class, new CBaseParam(),
				new CategoryListener(this.categorySubView.getKidsFragment()));
	}

	private class CategoryListener extends BaseResultListener {
		private KidsFragment baseFragment;

		public CategoryListener(KidsFragment baseFragment) {
			super(baseFragment);
			this.baseFragment = baseFragment;
		}

		@Override
		public void onStart() {
			baseFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {
			baseFragment.removeProgressDialog();
			if (categorySubView.getToastImageView() != null)
				categorySubView.getToastImageView().setVisibility(View.GONE);
			CCategoryIndexResult categoryIndexResult = (CCategoryIndexResult) result;
			if (categoryIndexResult.getCategoryList() != null
					&& categoryIndexResult.getCategoryList().size() > 0) {
				// Clearing and refilling keeps the sub view's own list instance and replaces only
				// its contents.
				categorySubView.getcCategoryIndexVOs().clear();
				categorySubView.getcCategoryIndexVOs().addAll(
						categoryIndexResult.getCategoryList());
				categorySubView.showView();
				categorySubView.cancelToastImage();
			} else if (categoryIndexResult.getCategoryList() != null
					&& categoryIndexResult.getCategoryList().size() == 0) {

				// An empty list shows image 2 with a retry; a null list matches neither branch and
				// leaves the view as it was.
				categorySubView.showToastImage(2,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getCategoryList();
							}
						});
			}
			super.onSuccess(result);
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

			// The image appears only when nothing is loaded, so a failed reload keeps the earlier
			// categories visible.
			if (categorySubView.getcCategoryIndexVOs().size() == 0)
				categorySubView.showToastImage(-1, null);
			super.onConnectionError();
		}

	}

}
