/*
 * Lists downloaded albums in one unpaged list and lets the user delete them in batches.
 * DownAlbumController is asked for the download info when the activity is created. The result
 * arrives in initScreen, which creates or refreshes DownAlbumAdapter and toggles the empty-page
 * image. The title bar cycles through four listeners: the delete icon enters multi-choice, then
 * select-all, then confirm-delete, or cancel back to normal. On destroy, the adapter's receiver is
 * removed and an unread-update broadcast is sent.
 */
package com.telrador.sds.client.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.download.vo.CDownloadAlbumResult;
import com.telrador.sds.client.user.adapter.DownAlbumAdapter;
import com.telrador.sds.client.user.controller.DownAlbumController;
import com.telrador.sds.client.view.BaseListView;

/**
 * 下载专辑Fragment显示
 * 
 */
public class DownAlbumFragment extends KidsFragment {

	/**
	 * Never reset to null here, so it outlives a recreated view, and initScreen may find an
	 * adapter whose list view no longer exists.
	 */
	private DownAlbumAdapter adapter;

	private BaseListView listView; // 显示下载专辑列表

	private ImageView imageView; // 空页面显示的

	private DeleteListener deleteListener;// 右上角图片侦听器

	private SelectAllListener selectAllListener;// 右上角文字侦听器

	private CancleListener cancleListener;// 左上角取消按钮侦听器

	private EnsureListener ensureListener;// 删除按钮侦听器

	// 控制器
	private DownAlbumController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** 设置控制器 */
		controller = new DownAlbumController(this);

		/** 设置联网对话框 */
		this.showProgressDialog(true);

		/** 获取下载专辑数据 */
		controller.getDownInfo();

		/** 初始化 */
		init();

		/** 初始化侦听器 */
		initListener();

	}

	private void initListener() {
		this.deleteListener = new DeleteListener();
		this.selectAllListener = new SelectAllListener();
		this.cancleListener = new CancleListener();
		this.ensureListener = new EnsureListener();
		this.getTitleBar().getRightText().setVisibility(View.GONE);
		this.getTitleBar().getRightImage().setOnClickListener(deleteListener);
	}

	/**
	 * 初始化
	 */
	private void init() {

		/** 设置标题 */
		getTitleBar().setTitleBarText("我的下载");

		/** 设置右边图片 */
		getTitleBar().getRightImage().setImageResource(R.drawable.mine_delete);

		/** 显示下载专辑的列表 */
		listView = (BaseListView) contentLayout
				.findViewById(R.id.blv_baselistview);

		/** 空界面显示设置 */
		imageView = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		setToastImage(imageView);

		/** 关闭上拉加载和下拉刷新 */
		listView.setPullLoadEnable(false);
		listView.setNoDataFooterViewShowEnable(false);
		listView.setPullRefreshEnable(false);
	}

	/**
	 * 主界面显示
	 * 
	 * @param cDownloadAlbumResult
	 */
	public void initScreen(CDownloadAlbumResult cDownloadAlbumResult) {
		// 判断下载专辑列表是否有数据
		if (cDownloadAlbumResult.getDownloadAlbumlList() != null
				&& cDownloadAlbumResult.getDownloadAlbumlList().size() > 0) {
			// Reached only when the list is non-null and non-empty. A null or empty list takes the
			// else branch, which shows the empty page and hides the delete icon so that
			// multi-choice cannot be entered.
			if (adapter == null) {
				adapter = new DownAlbumAdapter(this,
						cDownloadAlbumResult.getDownloadAlbumlList());
				/** 将adapter设置给listView */
				listView.setAdapter(adapter);
			} else {
				// 下载专辑数据更改
				adapter.setDownList(cDownloadAlbumResult.getDownloadAlbumlList());
				adapter.notifyDataSetChanged();
				// After the view is recreated, the new list view has no adapter, so the existing
				// adapter is attached again instead of building another.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
			}
			// The delete icon is shown only while there are albums to delete.
			getTitleBar().getRightImage().setVisibility(View.VISIBLE);
			/** 取消空页面 */
			cancelToastImage();
		} else { // 如果没有下载数据
			this.showToastImage(2, null);
			getTitleBar().getRightImage().setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Removes the receiver the adapter registered. This is skipped when no data ever
			// produced an adapter.
			adapter.UnRegisterReceiver();
		}
		// Sends the unread-update action on every destroy, so whatever listens for it can refresh
		// once this screen closes.
		mContext.sendBroadcast(new Intent("UPUSERUNREADACTION"));
		super.onDestroy();
	}

	/**
	 * 设置确认删除按钮
	 */
	public void setEnsureStatus() {
		// Makes the right text confirm the deletion; setChooseAllStatus switches it back to
		// select-all.
		getTitleBar().getRightText().setOnClickListener(ensureListener);
		getTitleBar().getRightText().setText("删除");
	}

	/**
	 * 设置全选按钮
	 */
	public void setChooseAllStatus() {
		getTitleBar().setTitleBarRightText("全选");
		getTitleBar().getRightText().setOnClickListener(selectAllListener);
	}

	/** 侦听器 */
	// 删除图片侦听器
	private class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Enters multi-choice. The icon is hidden, the right text offers select-all and
				// the left text offers cancel.
				adapter.showMultiChoice();

				getTitleBar().getRightText().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setVisibility(View.GONE);

				getTitleBar().setTitleBarRightText("全选");
				getTitleBar().getRightText().setOnClickListener(
						selectAllListener);

				getTitleBar().getLeftText().setVisibility(View.VISIBLE);
				getTitleBar().setTitleBarLeftText("取消");
				getTitleBar().getLeftText().setOnClickListener(cancleListener);
			} else {
				System.out.println("DownAlbumAdapter为空");
			}
		}

	}

	// 全选侦听器
	private class SelectAllListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Once everything is selected, the right text turns into the confirm-delete
				// action.
				adapter.selectAll();

				getTitleBar().setTitleBarRightText("删除");
				getTitleBar().getRightText().setOnClickListener(ensureListener);
			} else {
				System.out.println("DownAlbumAdapter为空");
			}
		}

	}

	// 界面左上角取消功能侦听器
	private class CancleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Leaves multi-choice and restores the normal bar, with the delete listener on
				// both the icon and the right text.
				adapter.cancle();

				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getRightText().setVisibility(View.GONE);

				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setOnClickListener(
						deleteListener);
				getTitleBar().getRightText().setOnClickListener(deleteListener);
			} else {
				System.out.println("DownAlbumAdapter为空");
			}
		}

	}

	// 完成删除功能的侦听器
	private class EnsureListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// After deleting, restores the icon and its listener, then uses the remaining
				// count to show the empty page at zero or hide it otherwise.
				adapter.ensure();

				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightText().setVisibility(View.GONE);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setOnClickListener(
						deleteListener);

				/* 3.判断是否删除所有,如果删除所有播放空页面 */
				if (adapter.getCount() == 0) {
					showToastImage(2, null);
				} else {
					cancelToastImage();
				}

			} else {
				System.out.println("DownAlbumAdapter为空");
			}
		}

	}

}
