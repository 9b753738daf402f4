/*
 * Loads the new-album list page by page and flattens it for NewSubView. Each reply holds albums
 * grouped by day. The listener appends each day's albums to the sub view's album list and records
 * a CNewAlbumDataLoacVO header in its data map at the index where that day starts. A day that runs
 * on from the previous page is merged into the last header. dayCount counts the groups received
 * and, compared with the server's total, decides whether more pages may load. lastIndex must
 * always point at the last header, so clearData resets it along with the lists.
 */
package com.telrador.sds.client.find.controller;

import android.view.View;

import com.telrador.kids.base.vo.client.album.CNewAlbumResult;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.find.fragment.subview.NewSubView;
import com.telrador.sds.client.manager.SDS_GET_NEW_ALBUM_LIST;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.vo.CNewAlbumDataLoacVO;

/**
 * 新上架页面数据获取
 */
public class NewController {

	private NewSubView newSubView;

	public NewController(NewSubView newSubView) {
		super();
		this.newSubView = newSubView;

	}

	public void getNewAlbumList(CBasePageParam basePageParam, boolean clearData) {
		ActionController.postDate(this.newSubView.getKidsFragment(),
				SDS_GET_NEW_ALBUM_LIST.class, basePageParam,
				new NewListener(this.newSubView.getKidsFragment(), clearData));
	}

	/**
	 * Data-map key of the most recent day header; the next group's date is compared against it to
	 * decide whether to merge.
	 */
	int lastIndex = 0;

	private class NewListener extends BaseResultListener {
		private KidsFragment kidsFragment;
		private boolean clearData;

		public NewListener(KidsFragment baseFragment, boolean clearData) {
			super(baseFragment);
			this.kidsFragment = baseFragment;
			this.clearData = clearData;
		}

		@Override
		public void onStart() {

			kidsFragment.showProgressDialog(true);
			super.onStart();
		}

		@Override
		public void onSuccess(Object result) {

			newSubView.stopLoad();
			CNewAlbumResult cNewAlbumResult = (CNewAlbumResult) result;
			if (cNewAlbumResult.getNewAlbumDateList() != null
					&& cNewAlbumResult.getNewAlbumDateList().size() > 0) {
				// A refresh starts from empty lists, dayCount 0 and lastIndex 0 so that the keys
				// match the new album positions.
				if (clearData) {
					newSubView.getAlbumList().clear();
					newSubView.getDataMap().clear();
					newSubView.setDayCount(0);
					lastIndex = 0;
				}				
				for (int i = 0; i < cNewAlbumResult.getNewAlbumDateList().size(); i++) {

					// Dates are compared by day. For example, page 1 ends with day D whose header
					// at key 40 says 5; page 2 starts with 3 more albums of D, so the header
					// becomes 8 and no new header is added.
					if (newSubView.getDataMap().get(lastIndex) != null
							&& UtilDateFormat.getDay(
									newSubView.getDataMap().get(lastIndex)
											.getDate())
									.equals(UtilDateFormat
											.getDay(cNewAlbumResult
													.getNewAlbumDateList()
													.get(i).getDate()))) {
						// A merge adds the number of albums actually received, while a new header
						// takes the server's album_num.
						int num = newSubView.getDataMap().get(lastIndex)
								.getAlbum_num();
						newSubView.getDataMap()
								.get(lastIndex)
								.setAlbum_num(
										num
												+ cNewAlbumResult
														.getNewAlbumDateList()
														.get(i).getAlbumList()
														.size());
						newSubView.getAlbumList().addAll(
								cNewAlbumResult.getNewAlbumDateList().get(i)
										.getAlbumList());
					} else {
						CNewAlbumDataLoacVO cNewAlbumDataLoacVO = new CNewAlbumDataLoacVO();
						cNewAlbumDataLoacVO.setDate(cNewAlbumResult
								.getNewAlbumDateList().get(i).getDate());
						cNewAlbumDataLoacVO.setAlbum_num(cNewAlbumResult
								.getNewAlbumDateList().get(i).getAlbum_num());
						cNewAlbumDataLoacVO.setNew_num(cNewAlbumResult
								.getNewAlbumDateList().get(i).getNew_num());
						cNewAlbumDataLoacVO.setUpdate_num(cNewAlbumResult
								.getNewAlbumDateList().get(i).getUpdate_num());
						// The key is the album count before this day is added, which is the row of
						// its first album: 12 albums held plus a new day of 4 gives a header at 12
						// covering rows 12 to 15.
						newSubView.getDataMap().put(
								newSubView.getAlbumList().size(),
								cNewAlbumDataLoacVO);						
						lastIndex = newSubView.getAlbumList().size();
						newSubView.getAlbumList().addAll(
								cNewAlbumResult.getNewAlbumDateList().get(i)
										.getAlbumList());
					}
					// dayCount grows by one for each group received, whether it was merged or not.
					newSubView.setDayCount(newSubView.getDayCount() + 1);
				}
				newSubView.showView();
				newSubView.cancelToastImage();
				// Paging stops once dayCount reaches the server's totalCount.
				if (newSubView.getDayCount() >= cNewAlbumResult.getTotalCount())
					newSubView.setLoadEnable(false);
				else
					newSubView.setLoadEnable(true);

			} else {
				// An empty or null reply with nothing loaded shows image 2, whose retry reloads
				// with clearData true.
				if (newSubView.getAlbumList() == null
						|| newSubView.getAlbumList().size() == 0)
					newSubView.showToastImage(2,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									newSubView.getNewAlbumList(true);
								}
							});
			}
			super.onSuccess(result);
		}

		@Override
		public void onFailure(String result) {
			newSubView.stopLoad();
			// The error handlers test the data map rather than the album list to tell whether
			// anything is shown, and use image 3.
			if (newSubView.getDataMap().size() == 0)
				newSubView.showToastImage(3,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								newSubView.getNewAlbumList(true);
							}
						});
			super.onFailure(result);
		}

		@Override
		public void onNetError() {
			newSubView.stopLoad();
			if (newSubView.getDataMap().size() == 0)
				newSubView.showToastImage(3,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								newSubView.getNewAlbumList(true);
							}
						});
			super.onNetError();
		}

		@Override
		public void onUserInvalid() {

			newSubView.stopLoad();
			super.onUserInvalid();
		}

		@Override
		public void onConnectionError() {

			newSubView.stopLoad();
			// A connection error shows image -1 with no retry, and only when nothing is loaded.
			if (newSubView.getDataMap().size() == 0)
				newSubView.showToastImage(-1, null);
			super.onConnectionError();
		}

	}
}
