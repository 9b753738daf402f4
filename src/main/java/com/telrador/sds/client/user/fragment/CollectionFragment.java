/*
 * Shows the user's collected albums in a pull-to-refresh list, fetching them page by page through
 * CollectionController and displaying them with CollectionAdapter. GetData works out the next page
 * from how many albums are already held. The public methods setAlbumList, showData, stopLoad and
 * setLoadEnable are the entry points for feeding results and loading state back into the screen.
 * The title bar acts as a small state machine: the delete icon enters multi-choice, the right text
 * then moves from select-all to confirm-delete, and the left text cancels back to normal. A
 * broadcast receiver, registered when the activity is created and removed in onDestroyView,
 * reloads page 1 whenever its action arrives.
 */
package com.telrador.sds.client.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.adapter.CollectionAdapter;
import com.telrador.sds.client.user.controller.CollectionController;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class CollectionFragment extends KidsFragment {
	private BaseListView listView;

	private ImageView image;// 空页面图片

	/**
	 * Albums loaded so far. Its size decides the next page number in GetData, and setAlbumList
	 * replaces it as a whole.
	 */
	private List<CAlbumBaseVO> albumList;

	private CollectionController controller;

	private DeleteListener deleteListener;

	private SelectAllListener selectAllListener;

	private CancleListener cancleListener;

	private EnsureListener ensureListener;

	private CollectionAdapter adapter;

	/**
	 * Kept so that unRegisterReceiver removes exactly the instance that was registered. It is
	 * nulled afterwards, so a second call does nothing.
	 */
	private UpdateListReceiver updateListReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("我的收藏");

		/** 初始化控件 */
		init();
		/** 初始化事件 */
		initListener();
		/** 设置联网对话框 */
		showProgressDialog(true);
		/** 设置控制器 */
		controller = new CollectionController(this);
		/** 开始联网 */
		GetData(true);
		// Registered last and removed in onDestroyView, so the receiver's lifetime follows the
		// fragment's view.
		registerReceiver();
	}

	private void initListener() {
		this.deleteListener = new DeleteListener();
		this.selectAllListener = new SelectAllListener();
		this.cancleListener = new CancleListener();
		this.ensureListener = new EnsureListener();
		this.getTitleBar().getRightText().setVisibility(View.GONE);
		// By this point deleteListener exists, so this is the attachment that makes the delete
		// icon enter multi-choice mode. init ran earlier, while the field was still unassigned.
		this.getTitleBar().getRightImage()
				.setOnClickListener(deleteListener);
	}

	private void init() {
		listView = (BaseListView) contentLayout
				.findViewById(R.id.blv_baselistview);

		/** 设置右边图片 */
		getTitleBar().getRightImage().setImageResource(
				R.drawable.mine_delete);
		/** 设置图片单击事件 */
		getTitleBar().getRightImage().setOnClickListener(deleteListener);

		/** 空页面显示的图像区域 */
		image = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		// Hands the base fragment the image used for the empty page, which showToastImage and
		// cancelToastImage later show or hide.
		setToastImage(image);

		/** 设置上拉下拉监听 */
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh always restarts from page 1.
				GetData(true);
			}

			@Override
			public void onLoadMore() {
				// A pull-up asks for the page after the albums already held.
				GetData(false);
			}
		});
	}

	/**
	 * 网络请求获取数据
	 *
	 * @param isRefresh
	 */
	public void GetData(boolean isRefresh) {

		if (albumList == null) {
			albumList = new ArrayList<CAlbumBaseVO>();
		}
		// The next page is one past the number of pages of 20 already held. With 35 albums,
		// ceil(1.75) is 2, so page 3 is requested; with none held, it is page 1.
		int currentPage = (int) (Math.ceil(albumList.size() * 1.0
				/ 20.0) + 1);
		if (isRefresh) {
			currentPage = 1;
		}
		// clearDb is true for any page-1 request, including a load-more made while the list is
		// still empty, and is passed to the controller along with the request.
		boolean clearDb = (currentPage == 1);
		CBasePageParam bodyRequest = new CBasePageParam();
		bodyRequest.setPage(currentPage);
		// The page size must stay 20 to match the divisor used above, or the page arithmetic would
		// skip or repeat albums.
		bodyRequest.setPage_size(20);
		controller.getData(bodyRequest, clearDb);
	}

	@Override
	public void onDestroyView() {
		unRegisterReceiver();
		// Clearing the adapter makes the next showData build a new one and attach it to the
		// recreated view's list view, because the old adapter was bound to the destroyed view.
		adapter = null;
		super.onDestroyView();
	}

	/**
	 * 显示listview内容
	 */
	public void showData() {
		// The adapter is created once per view; later calls keep the same instance and only hand it the
		// current list.
		if (this.adapter == null) {
			adapter = new CollectionAdapter(this);
			adapter.setAlbumList(albumList);
			this.listView.setAdapter(adapter);
		} else {
			this.adapter.notifyDataSetChanged();
			this.adapter.setAlbumList(albumList);
		}
	}

	public void stopLoad() {
		// Ends both the load-more and the refresh indicator, so it can follow either kind of
		// request.
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * 设置是否可以上拉加载更多
	 *
	 * @param isLoadEnable
	 */
	public void setLoadEnable(boolean isLoadEnable) {
		listView.setPullLoadEnable(isLoadEnable);
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	/**
	 * Stores the new list and syncs the title bar. With no albums, the delete icon is hidden;
	 * otherwise, if an adapter already exists, multi-choice is cancelled and the bar returns to
	 * normal mode with the icon and its delete listener. The list must not be null, since size()
	 * is called on it.
	 */
	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
		if (albumList.size() == 0) {
			getTitleBar().getRightImage().setVisibility(View.GONE);
		} else {
			if (adapter != null) {
				adapter.cancle();
				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getRightText().setVisibility(View.GONE);

				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);

				getTitleBar().getRightImage().setOnClickListener(
						deleteListener);
				getTitleBar().getRightText()
						.setOnClickListener(deleteListener);
			}
		}
	}

	/**
	 * Makes the right text confirm the deletion; setChooseAllStatus switches it back to
	 * select-all.
	 */
	public void setEnsureStatus() {
		getTitleBar().getRightText().setOnClickListener(ensureListener);
		getTitleBar().setTitleBarRightText("删除");
	}

	public void setChooseAllStatus() {
		getTitleBar().setTitleBarRightText("全选");
		getTitleBar().getRightText()
				.setOnClickListener(selectAllListener);
	}

	/** 侦听器 */
	// 右图片的侦听器
	private class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only logs when no adapter exists yet, that is before showData has run. Otherwise it
			// hides the icon and shows select-all on the right and cancel on the left.
			if (adapter != null) {
				adapter.showMultiChoice();

				getTitleBar().getRightText().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setVisibility(View.GONE);

				getTitleBar().setTitleBarRightText("全选");
				getTitleBar().getLeftText().setVisibility(View.VISIBLE);
				getTitleBar().setTitleBarLeftText("取消");

				getTitleBar().getRightText().setOnClickListener(
						selectAllListener);
				getTitleBar().getLeftText().setOnClickListener(cancleListener);
			} else {
				System.out.println("用户无收藏页信息");
			}
		}

	}

	// 全选侦听器
	private class SelectAllListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Once every item is selected, the same right text now confirms the deletion.
				adapter.selectAll();
				getTitleBar().setTitleBarRightText("删除");
				getTitleBar().getRightText()
						.setOnClickListener(ensureListener);
			} else {
				System.out.println("");
			}
		}

	}

	// 界面左上角取消功能侦听器
	private class CancleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Leaves multi-choice and restores normal mode. The right text also gets
				// deleteListener, so tapping it later re-enters multi-choice.
				adapter.cancle();
				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getRightText().setVisibility(View.GONE);

				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);

				getTitleBar().getRightImage().setOnClickListener(
						deleteListener);
				getTitleBar().getRightText()
						.setOnClickListener(deleteListener);
			} else {
				System.out.println("当前收藏页面没有信息");
			}
		}

	}

	// 完成删除功能的侦听器
	private class EnsureListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Deletes the selected items through adapter.ensure(), then leaves multi-choice. The
			// adapter's remaining count decides the page: zero shows the empty-page image, and
			// anything else hides it.
			if (adapter != null) {
				/* 1.确保删除 */
				adapter.ensure();
				/* 2.恢复页面按钮位置 */
				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightText().setVisibility(View.GONE);

				/* 3.判断是否删除所有,如果删除所有播放空页面 */
				if (adapter.getCount() == 0) {
					showToastImage(2, null);
				} else {
					cancelToastImage();
				}
			}
		}

	}

	private void registerReceiver() {
		/** 刷新数据 */
		IntentFilter updifilter = new IntentFilter();
		// Any broadcast carrying this action and sent through the context triggers a full reload
		// from page 1 via UpdateListReceiver.
		updifilter.addAction("UPCOLLECTIONACTION");
		updateListReceiver = new UpdateListReceiver();
		this.mContext.registerReceiver(updateListReceiver, updifilter);
	}

	private void unRegisterReceiver() {
		if (updateListReceiver != null) {
			this.mContext.unregisterReceiver(updateListReceiver);
			updateListReceiver = null;
		}
	}

	private class UpdateListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			GetData(true);
		}

	}

}
