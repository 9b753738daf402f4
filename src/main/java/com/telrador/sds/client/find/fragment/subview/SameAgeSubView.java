/*
 * Shows the same-age tab as a pull-to-refresh album list, loaded 20 per page by SameAgeController,
 * which is built with this view. getAgeAlbumList works out the page number from how many albums
 * are held. showView binds albumList to a CategoryAlbumAdapter once and afterwards only notifies
 * it.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.controller.SameAgeController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同龄
 */
public class SameAgeSubView extends BaseSubView {

	private LayoutInflater inflater;
	/** 同龄 view */
	private View sameAgeView;
	/** 同龄 data */
	private List<CAlbumBaseVO> albumList;
	/** 同龄 list view */
	private BaseListView sameAgeListView;
	/** 同龄 adapter */
	private CategoryAlbumAdapter albumAdapter;
	private SameAgeController ageController;
	private FindFragment findFragment;
	private ImageView toastImageView;

	public SameAgeSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.findFragment = findFragment;
		this.inflater = LayoutInflater.from(context);
		sameAgeView = inflater.inflate(R.layout.base_xlistview, this);
		albumList = new ArrayList<CAlbumBaseVO>();
		initLayout();
		intListener();
		// The controller is created after the listeners; they reach it only when a pull gesture
		// happens.
		ageController = new SameAgeController(this);
	}

	/**
	 * 说明： 初始化布局
	 */
	private void initLayout() {
		// 同龄
		sameAgeListView = (BaseListView) sameAgeView.findViewById(R.id.blv_baselistview);
		toastImageView = (ImageView) sameAgeView.findViewById(R.id.iv_toastimage);

		// 添加图片提示控件
		setToastImageView(toastImageView);

	}

	/**
	 * 说明： 初始化控件监听
	 */
	private void intListener() {
		sameAgeListView.setXListViewListener(new BaseListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getAgeAlbumList(true);
			}

			@Override
			public void onLoadMore() {
				getAgeAlbumList(false);
			}
		});
	}

	public void onViewShow() {
		// Loads the first page only while nothing is held, so switching back to the tab keeps the
		// existing list.
		if (albumList.size() == 0) {
			getAgeAlbumList(true);
		}
		super.onViewShow();
	}

	public void showView() {
		if (albumAdapter == null) {
			albumAdapter = new CategoryAlbumAdapter(findFragment);
			albumAdapter.setAlbumList(albumList);
			sameAgeListView.setAdapter(albumAdapter);
			// List type 1 is set only once, when the adapter is first created.
			albumAdapter.setListType(1);
		} else {
			albumAdapter.setAlbumList(albumList);
			albumAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * 说明： 获取同龄专辑列表
	 * @param clearData 是否清除数据
	 */
	public void getAgeAlbumList(boolean clearData) {
		CBasePageParam basePageParam = new CBasePageParam();
		// The next page is the number of full or partial pages held plus one: 40 albums give 2 + 1
		// = 3, 45 give ceil(2.25) + 1 = 4, and an empty list gives 1.
		int offsetPage = (int) (Math.ceil(albumList.size() * 1.0 / 20) + 1);
		if (clearData) {
			offsetPage = 1;
		}
		// Requesting page 1 always means replacing the data, even when called as load-more on an
		// empty list.
		clearData = (offsetPage==1?true:clearData);
		basePageParam.setPage(offsetPage);
		basePageParam.setPage_size(20);
		ageController.getAgeAlbumList(basePageParam, clearData);
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	public void stopLoad() {
		sameAgeListView.stopLoadMore();
		sameAgeListView.stopRefresh();
	}

	/**
	 * Load-more is switched only through this method; nothing in this class turns it on itself.
	 */
	public void setLoadEnable(boolean enable) {
		sameAgeListView.setPullLoadEnable(enable);
	}

}
