/*
 * Fetches the category index and offers it as a choice dialog on SearchResultfragment.
 * showChooseRankDialog posts an SDS_GET_CATEGORY_INDEX request. On success RankListener builds a
 * choice list that starts with "全部" and follows with every category name, creates the fragment's
 * chooseRankDialog if there is none, and shows it. The confirm button copies the dialog's current
 * choice into the fragment's rightMenu rank and into its line-4 label.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.base.CBaseParam;
import com.telrador.kids.base.vo.client.category.CCategoryIndexResult;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.manager.SDS_GET_CATEGORY_INDEX;
import com.telrador.sds.client.view.ChooseRankDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选分类
 */
public class ChooseRankController {
	private SearchResultfragment resultfragment;

	public ChooseRankController(SearchResultfragment resultfragment) {
		super();
		this.resultfragment = resultfragment;
	}

	public void showChooseRankDialog() {
		
		// Every call sends a new request, even when the dialog already exists.
		ActionController.postDate(this.resultfragment,
				SDS_GET_CATEGORY_INDEX.class, new CBaseParam(),
				new RankListener(this.resultfragment));
	}

	private class RankListener extends BaseResultListener {
		/**
		 * Per listener: only the first onSuccess builds and shows the dialog, and any later call
		 * on the same listener goes straight to super.
		 */
		private boolean hasReturn;

		public RankListener(KidsFragment baseFragment) {
			super(baseFragment);

		}

		@Override
		public void onStart() {

			resultfragment.showProgressDialog(false);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {

			resultfragment.removeProgressDialog();
			if (!hasReturn) {
				hasReturn = true;
				CCategoryIndexResult categoryIndexResult = (CCategoryIndexResult) result;
				if (categoryIndexResult.getCategoryList() != null) {
					List<String> list = new ArrayList<String>();
					// "全部" is added inside the loop at i == 0, so an empty category list gives an
					// empty choice list without it.
					for (int i = 0; i < categoryIndexResult.getCategoryList()
							.size(); i++) {
						if (i == 0)
							list.add("全部");
						list.add(categoryIndexResult.getCategoryList().get(i)
								.getCategory_name());
					}

					// The list is set only when the dialog is first created; later successes show
					// that dialog with its original list.
					if (resultfragment.chooseRankDialog == null) {
						resultfragment.chooseRankDialog = new ChooseRankDialog(
								resultfragment.mContext);

						resultfragment.chooseRankDialog.setRankList(list);
						resultfragment.chooseRankDialog.setPositiveButton("确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										resultfragment.rightMenu
												.setRank(resultfragment.chooseRankDialog
														.getCurrentStr());
										resultfragment.rightMenu
												.getLine4Right().setText(
														resultfragment.chooseRankDialog
																.getCurrentStr());
										resultfragment.chooseRankDialog
												.dismiss();
									}
								});
						resultfragment.chooseRankDialog.setNegativeButton("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										resultfragment.chooseRankDialog
												.dismiss();
									}
								});
					}
					resultfragment.chooseRankDialog.show();
					// Returning skips super.onSuccess once the dialog is shown; a null list or a
					// repeated callback falls through to it.
					return;
				}

			}
			super.onSuccess(result);
		}

	}
}
