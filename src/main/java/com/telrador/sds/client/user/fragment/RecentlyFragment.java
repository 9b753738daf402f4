/*
 * Shows the recently played list with paging (20 rows per request), pull-to-refresh and
 * multi-select deletion. GetData passes a type code to RecentlyController: 0 for the first load, 1
 * for load-more and 2 for refresh, as used by the callers here, and results come back through
 * initScreen, Refresh and LoadMore. The title bar's right button runs a small state machine in
 * right_type (idle, selecting, ready to delete), while isCancle decides whether the left button
 * leaves the screen or cancels selection. Check and noCheck, called from the adapter, move that
 * state as rows are ticked, and deleteSucces removes the deleted rows locally.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogListResult;
import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogVO;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.user.adapter.RecentlyAdapter;
import com.telrador.sds.client.user.controller.RecentlyController;
import com.telrador.sds.client.user.listener.CheckListener;
import com.telrador.sds.client.view.BaseListView;

import java.util.List;

public class RecentlyFragment extends KidsFragment implements CheckListener {

	private ImageView imageView;
	private BaseListView listView;
	private RecentlyAdapter adapter;
	private RecentlyController controller;
	/**
	 * Counts up on each load-more that arrives. A refresh always fetches page 1 and resets this
	 * counter, so the next load-more continues from page 2.
	 */
	private int page = 1;
	/**
	 * True only in selection mode, where the left button cancels selection instead of opening
	 * FindFragment.
	 */
	private boolean isCancle = false;
	/**
	 * 0 shows the delete icon, 1 is selection mode with nothing ticked, and 2 means the next click
	 * sends the deletion.
	 */
	private int right_type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("最近收听");
		init();
		controller = new RecentlyController(this);
		// Shown before the first fetch; this class never dismisses it.
		showProgressDialog(true);
		GetData(1, 0);
	}

	private void init() {
		listView = (BaseListView) contentLayout.findViewById(R.id.blv_baselistview);
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				GetData(1, 2);
			}

			@Override
			public void onLoadMore() {
				// page only advances when a result arrives in LoadMore, so a failed load-more asks
				// for the same page again, e.g. page 1 asks for 2 and on success becomes 2, so the
				// next request is 3.
				GetData(page + 1, 1);
			}
		});
		imageView = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		setToastImage(imageView);
	}

	public void LoadMore(CUserPlayLogListResult result) {
		if (result.getPlayLogList() != null) {
			if (adapter != null) {
				// Appending rows also leaves any selection mode and restores the title-bar icons.
				adapter.setCheck_type(0);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightText().setVisibility(View.INVISIBLE);
				getTitleBar().getLeftText().setVisibility(View.INVISIBLE);
			}
			page = page + 1;
			listView.stopLoadMore();
			adapter.getPlayLogList().addAll(result.getPlayLogList());
			adapter.notifyDataSetChanged();
			// Load-more turns off once the total is reached, e.g. total 45 after pages of 20, 20
			// and 5.
			IsLoad(result.getTotalCount(), adapter.getPlayLogList().size());
			right_type = 0;
			AbleDelete();
			cancelToastImage();
		}
	}

	public void Refresh(CUserPlayLogListResult result) {
		getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
		getTitleBar().getLeftText().setVisibility(View.GONE);
		if (result.getPlayLogList() != null&&result.getPlayLogList().size()>0) {
			// The first non-empty refresh with no adapter yet hands over to initScreen, which
			// creates it.
			if (adapter == null) {
				initScreen(result);
				return;
			}
			adapter.setPlayLogList(result.getPlayLogList());
			adapter.notifyDataSetChanged();
			adapter.setCheck_type(0);
			IsLoad(result.getTotalCount(), adapter.getPlayLogList().size());
			right_type = 0;
			AbleDelete();
			cancelToastImage();
		} else {
			// An empty refresh shows the empty-state image, whose click retries as a refresh of
			// page 1.
			showToastImage(2, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetData(1, 2);
				}
			});
		}
	}

	/**
	 * Builds a fresh adapter on every call; the check below only matters when an old one is
	 * replaced.
	 */
	public void initScreen(CUserPlayLogListResult result) {
		if (result.getPlayLogList() != null&&result.getPlayLogList().size()>0) {
			if (adapter != null) {
				adapter.setCheck_type(0);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightText().setVisibility(View.INVISIBLE);
				getTitleBar().getLeftText().setVisibility(View.INVISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			adapter = new RecentlyAdapter(result.getPlayLogList(), this, this);
			listView.setAdapter(adapter);
			IsLoad(result.getTotalCount(), adapter.getPlayLogList().size());
			right_type = 0;
			AbleDelete();
			cancelToastImage();
		} else {
			// With no rows the delete button is hidden and its click handler removed, so selection
			// mode cannot start.
			getTitleBar().getRightImage().setVisibility(View.INVISIBLE);
			getTitleBar().getRightText().setVisibility(View.INVISIBLE);
			getTitleBar().setTitleBarRightClcik(null);
			listView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			showToastImage(2, new View.OnClickListener() {
				public void onClick(View v) {
					GetData(1, 2);
				}
			});

		}
	}

	public void GetData(int page, int type) {
		CBasePageParam param = new CBasePageParam();
		param.setPage(page);
		param.setPage_size(20);
		controller.getData(param, type);
	}

	/**
	 * x is the server total and y the number of rows loaded.
	 */
	private void IsLoad(int x, int y) {
		if (x <= y) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	public void stopLoad() {
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	private void AbleDelete() {// 可以删除的情况
		getTitleBar().setTitleBarRightBackground(R.drawable.mine_delete);
		// Outside selection this goes to FindFragment; inside it restores the icons and resets
		// state to 0.
		getTitleBar().setTitleBarLeftClcik(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isCancle) {
					((MainActivity) getActivity()).mShowFragment(
							FindFragment.class, true, null);
				} else {
					getTitleBar().setTitleBarLeftBackground(
							R.drawable.back_bg_down);
					getTitleBar().setTitleBarRightBackground(
							R.drawable.mine_delete);
					isCancle = false;
					right_type = 0;
					adapter.setCheck_type(0);
				}
			}
		});
		getTitleBar().setTitleBarRightClcik(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click moves 0 to 1 to 2; in state 2 the click sends the delete request and
				// the state stays 2 until deleteSucces.
				switch (right_type) {
				case 0:
					getTitleBar().setTitleBarRightText("全选");
					getTitleBar().setTitleBarLeftText("取消");
					isCancle = true;
					adapter.setCheck_type(1);
					right_type = 1;
					break;
				case 1:
					getTitleBar().setTitleBarRightText("删除");
					adapter.setCheck_type(2);
					right_type = 2;
					break;
				case 2:
					// Joins the album ids of the ticked rows with commas, e.g. ids 5, 9, 12 become
					// "5,9,12"; with nothing ticked the click does nothing.
					String index = "";
					if (adapter.getIndexList() == null
							|| adapter.getIndexList().size() == 0) {
						break;
					} else {
						CUserUpdateFavoriteParam param = new CUserUpdateFavoriteParam();
						for (int i = 0; i < adapter.getIndexList().size(); i++) {
							CUserPlayLogVO temp = adapter.getIndexList().get(i);
							if (i == 0) {
								index = "" + temp.getAlbum_id();
								continue;
							} else {
								index = index + "," + temp.getAlbum_id();
								continue;
							}
						}
						param.setAlbum_id(index);
						param.setStatus(0);// 删除
						controller.deleteData(param);
					}
					break;
				}
			}
		});
	}

	@Override
	public void Check(boolean isListener) {
		// Any ticked row moves straight to the ready-to-delete state.
		if (isListener) {
			getTitleBar().setTitleBarRightText("删除");
			right_type = 2;
		}

	}

	@Override
	public void noCheck(boolean isListener) {
		// Only when the last ticked row is unticked does the state fall back to 1.
		if (isListener && adapter.getIndexList().size() == 0) {
			getTitleBar().setTitleBarRightText("全选");
			right_type = 1;
		}
	}

	public void deleteSucces() {
		getTitleBar().setTitleBarLeftBackground(R.drawable.back_bg_down);
		getTitleBar().setTitleBarRightBackground(R.drawable.mine_delete);
		isCancle = false;
		right_type = 0;
		List<CUserPlayLogVO> list = adapter.getIndexList();
		List<CUserPlayLogVO> playLogList = adapter.getPlayLogList();
		// List.remove drops the first equal element for each non-null ticked row.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null) {
				playLogList.remove(list.get(i));
			}
		}
		// Once the list is empty the delete button is hidden so selection cannot restart.
		if (playLogList.size() == 0) {
			getTitleBar().getRightImage().setVisibility(View.INVISIBLE);
			getTitleBar().getRightText().setVisibility(View.INVISIBLE);
			getTitleBar().setTitleBarRightClcik(null);
		}
		adapter.setPlayLogList(playLogList);
		adapter.setCheck_type(0);
		if (playLogList.size() > 0) {
			cancelToastImage();
		} else {
			showToastImage(2, null);
		}
	}
}
