/*
 * Shows the newest-album list, which a NewController built with this view fills page by page.
 * Pulling down requests page 1 again. Pulling up asks for the next page, whose number comes from
 * dayCount rather than from the list size. showView binds the current albumList and dataMap to a
 * NewAlbumAdapter and creates the adapter on first use. The public accessors let that list, map
 * and day count be replaced, while stopLoad and setLoadEnable control the list's loading
 * indicators.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.adapter.NewAlbumAdapter;
import com.telrador.sds.client.find.controller.NewController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.view.BaseListView;
import com.telrador.sds.client.vo.CNewAlbumDataLoacVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现主页--最新界面
 */
public class NewSubView extends BaseSubView {
	private NewAlbumAdapter newAlbumAdapter;
	private FindFragment findFragment;
	private List<CAlbumBaseVO> albumList;
	private Map<Integer, CNewAlbumDataLoacVO> dataMap;
	private BaseListView recommendListView;
	private View newView;
	private LayoutInflater inflater;
	// 记录加载的天数 ：今天 0；昨天1.....
	private int dayCount = 0;
	private ImageView toastImageView;
	private NewController newController;

	public NewSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.findFragment = findFragment;
		this.inflater = LayoutInflater.from(context);
		this.newView = inflater.inflate(R.layout.base_xlistview, this);
		initLayout();
		initClickListener();
		// The list and map exist from construction on, so onViewShow can test the list size before
		// any data has arrived.
		this.albumList = new ArrayList<CAlbumBaseVO>();
		this.dataMap = new HashMap<Integer, CNewAlbumDataLoacVO>();
		newController = new NewController(this);
	}

	private void initLayout() {
		this.recommendListView = (BaseListView) newView.findViewById(R.id.blv_baselistview);
		this.toastImageView = (ImageView) newView.findViewById(R.id.iv_toastimage);
		setToastImageView(toastImageView);
	}

	private void initClickListener() {
		this.recommendListView.setXListViewListener(new BaseListView.IXListViewListener() {

			@Override
			public void onRefresh() {// 去网络拿今天数据
				getNewAlbumList(true);
			}

			@Override
			public void onLoadMore() {// 点击拿去数据
				getNewAlbumList(false);
			}
		});
	}

	/**
	 * Ends both the pull-down and the pull-up indicator, whichever one was running.
	 */
	public void stopLoad() {
		recommendListView.stopLoadMore();
		recommendListView.stopRefresh();
	}
	
	public void setLoadEnable(boolean isEnable){
		this.recommendListView.setPullLoadEnable(isEnable);
	}

	@Override
	public void onViewShow() {
		// Fetches only while nothing is held yet, so coming back to this tab does not reload it.
		if (albumList.size() == 0) {
			getNewAlbumList(true);
		}
		super.onViewShow();
	}

	/**
	 * 显示数据，首次创建适配器，之后刷新
	 */
	public void showView() {
		if (newAlbumAdapter == null) {
			newAlbumAdapter = new NewAlbumAdapter(findFragment);
			newAlbumAdapter.setAlbumList(albumList);
			newAlbumAdapter.setDataMap(dataMap);
			recommendListView.setAdapter(newAlbumAdapter);
		} else {
			// The setters may have swapped in new list or map objects, so the references are
			// handed over again before the redraw.
			newAlbumAdapter.setAlbumList(albumList);
			newAlbumAdapter.setDataMap(dataMap);
			newAlbumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 网络拿去数据
	 * 
	 * @param isRefresh
	 *            true--刷新 false--点击加载更多
	 */
	public void getNewAlbumList(boolean isRefresh) {
		// Five days make one page: dayCount 0 gives page 1, dayCount 5 gives ceil(1.0)+1 = 2, and
		// dayCount 7 gives ceil(1.4)+1 = 3.
		int offSet = (int) (Math.ceil(dayCount * 1.0 / 5.0) + 1.0);
		offSet = isRefresh ? 1 : offSet;
		// A request for page 1 is always treated as a refresh, even when it came from load more
		// while dayCount was 0.
		isRefresh = offSet == 1 ? true : isRefresh;
		CBasePageParam basePageParam = new CBasePageParam();
		basePageParam.setPage(offSet);
		basePageParam.setPage_size(5);
		newController.getNewAlbumList(basePageParam, isRefresh);
	}
	
	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	public Map<Integer, CNewAlbumDataLoacVO> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<Integer, CNewAlbumDataLoacVO> dataMap) {
		this.dataMap = dataMap;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

}
