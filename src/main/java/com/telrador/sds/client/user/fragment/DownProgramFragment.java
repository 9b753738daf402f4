/*
 * Shows the downloaded programs of one album, passed in the arguments under "DownloadAlbumVO", and
 * lets the user delete them in batches. The album is wrapped in a CDownLoadParam for
 * DownProgramController. The result reaches initScreen, which builds DownProgramAdapter for the
 * list. The title bar switches between normal mode, multi-choice with select-all, and
 * confirm-delete through four listeners. Its left image navigates back to the downloaded album
 * list.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownLoadResult;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.user.adapter.DownProgramAdapter;
import com.telrador.sds.client.user.controller.DownProgramController;
import com.telrador.sds.client.view.BaseListView;

/**
 * 下载节目Fragment
 * 
 * 
 */
public class DownProgramFragment extends KidsFragment {

	private BaseListView listView; // 显示下载节目列表

	/**
	 * Stays null when no arguments are supplied. In that case no title is set and the request
	 * carries a null album.
	 */
	private DownloadAlbumVO albumVO;// 下载专辑对象

	private DownProgramAdapter adapter;

	// 控制器
	private DownProgramController controller;

	private DeleteListener deleteListener;

	private SelectAllListener selectAllListener;

	private CancleListener cancleListener;

	private EnsureListener ensureListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** 获取实例变量 */
		if (getArguments() != null) {
			// The key must match the one used when the album was put into the arguments bundle.
			albumVO = (DownloadAlbumVO) getArguments().get("DownloadAlbumVO");
		}
		// 专辑不为空时以专辑名作标题
		if (albumVO != null) {
			getTitleBar().setTitleBarText(albumVO.getAlbum_name());
		}
		/** 初始化 */
		init();

		/** 初始化监听 */
		initListener();

		/** 设置控制器 */
		controller = new DownProgramController(this);

		/** 设置联网对话框 */
		this.showProgressDialog(true);

		/** 获取下载节目数据 */
		CDownLoadParam bodyRequest = new CDownLoadParam();
		bodyRequest.setDownloadAlbumVO(albumVO);
		// The album is the only content of the request, so the controller has to resolve the
		// programs from it.
		controller.getDownInfo(bodyRequest);

	}

	private void initListener() {
		this.deleteListener = new DeleteListener();
		this.selectAllListener = new SelectAllListener();
		this.cancleListener = new CancleListener();
		this.ensureListener = new EnsureListener();
		this.getTitleBar().getRightText().setVisibility(View.GONE);
		this.getTitleBar().getRightImage().setVisibility(View.VISIBLE);
		this.getTitleBar().getRightImage().setOnClickListener(deleteListener);
		// The left image opens DownAlbumFragment through MainActivity, so the hosting activity
		// must be a MainActivity or the cast throws ClassCastException.
		this.getTitleBar().getLeftImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mShowFragment(
						DownAlbumFragment.class, true, null);
				
			}
		});
	}

	/**
	 * Presets the right text to delete, although initListener, which runs next, keeps it hidden
	 * until multi-choice shows it. Pulling is off because the list arrives in one result.
	 */
	private void init() {

		/** 设置右边文字 */
		getTitleBar().setTitleBarRightText("删除");

		/** 找到对应控件显示列表Fragment */
		listView = (BaseListView) contentLayout
				.findViewById(R.id.blv_baselistview);

		/** 设置右边图片 */
		getTitleBar().getRightImage().setImageResource(R.drawable.mine_delete);

		/** 关闭上拉加载和下拉刷新 */
		listView.setPullLoadEnable(false);
		listView.setNoDataFooterViewShowEnable(false);
		listView.setPullRefreshEnable(false);
	}

	/**
	 * 主界面显示
	 * 
	 * @param cDownLoadResult
	 */
	public void initScreen(CDownLoadResult cDownLoadResult) {

		// 判断下载节目列表是否有数据
		if (cDownLoadResult.getDownloadProgramList() != null) {
			// Builds a new adapter on every call with a non-null list, even an empty one, and
			// hands it the album as well. A null list leaves the list view unchanged and the
			// adapter field as it was.
			adapter = new DownProgramAdapter(this, cDownLoadResult
					.getDownloadProgramList(), albumVO);
			/** 将adapter设置给listView */
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		if (adapter != null) {
			// Removes the adapter's receiver. This is skipped when initScreen never got a program
			// list.
			adapter.UnRegisterReceiver();
		}
		super.onDestroy();
	}

	public void setEnsureStatus() {
		// Makes the right text confirm the deletion; setChooseAllStatus switches it back to
		// select-all.
		getTitleBar().setTitleBarRightText("删除");
		getTitleBar().getRightText().setOnClickListener(ensureListener);
	}

	/**
	 * 设置全选按钮
	 */
	public void setChooseAllStatus() {
		getTitleBar().setTitleBarRightText("全选");
		getTitleBar().getRightText().setOnClickListener(selectAllListener);
	}

	/** 侦听器 */
	// 右上角图片侦听
	private class DeleteListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				// Enters multi-choice. The right text offers select-all and the left text offers
				// cancel; the icon is left as it is.
				adapter.showMultiChoice();

				getTitleBar().setTitleBarRightText("全选");
				getTitleBar().getRightText().setOnClickListener(
						selectAllListener);

				getTitleBar().getLeftText().setVisibility(View.VISIBLE);
				getTitleBar().setTitleBarLeftText("取消");
				getTitleBar().getLeftText().setOnClickListener(cancleListener);
			} else {
				System.out.println("DownProgramAdapter为空");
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
				// Leaves multi-choice, hides both texts and brings back the icons, with the delete
				// listener on the icon and the right text.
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
			// Restores the normal title bar first and only then lets adapter.ensure() delete the
			// selected programs.
			if (adapter != null) {

				// 恢复页面按钮位置
				getTitleBar().getLeftText().setVisibility(View.GONE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightText().setVisibility(View.GONE);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setOnClickListener(
						deleteListener);

				/* 1.确保删除 */
				adapter.ensure();

			} else {
				System.out.println("DownAlbumAdapter为空");
			}
		}

	}

}
