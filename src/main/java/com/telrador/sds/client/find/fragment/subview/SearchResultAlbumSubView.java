/*
 * Shows the album tab of a search result as a pull-to-refresh list whose header reports the match
 * count. getAlbumList builds a CSearchAlbumParam from the keyword, age range, category and sort
 * field held by the owning SearchResultfragment. It hands that to SearchResultController together
 * with this view. showAlbumView binds the albums and updates the header, and paging is 20 albums
 * per page, derived from how many are already held.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.search.CSearchAlbumParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.controller.SearchResultController;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAlbumSubView extends BaseSubView {

	/** 专辑信息Controller */
	private SearchResultController searchResultController;
	private Context mContext;
	/** main LayoutInflater */
	private LayoutInflater inflater;
	/** 专辑信息View */
	private View spcialView;
	/** 专辑信息对象 */
	private List<CAlbumBaseVO> albumList;
	/** 专辑信息 list view */
	private BaseListView spcialListView;
	/** list header */
	private View spcialListViewHeader;
	/** album适配器 */
	private CategoryAlbumAdapter albumAdapter;
	/** imgageview */
	private ImageView spcialImageView;
	/** Album总数 */
	private int countOfAblum = 0;
	private String sort_field = "";
	private SearchResultfragment resultfragment;

	public SearchResultAlbumSubView(Context context,
			KidsFragment kidsFragement, String sort_field) {
		super(context, kidsFragement);
		this.mContext = context;
		// The cast requires the owning fragment to be a SearchResultfragment, since getAlbumList
		// reads its search fields.
		this.resultfragment = (SearchResultfragment) kidsFragement;
		// A null or empty sort field leaves the sort order unset; otherwise results are requested
		// in descending order of this field.
		this.sort_field = sort_field;
		this.inflater = LayoutInflater.from(mContext);
		spcialView = inflater.inflate(R.layout.base_xlistview, this);
		albumList = new ArrayList<CAlbumBaseVO>();
		searchResultController = new SearchResultController(resultfragment);
		initLayout();
		initListener();
	}

	/**
	 * 说明： 初始化布局
	 */
	private void initLayout() {
		// 专辑信息
		spcialView = inflater.inflate(R.layout.base_xlistview, this);
		spcialListView = (BaseListView) spcialView
				.findViewById(R.id.blv_baselistview);
		spcialImageView = (ImageView) spcialView
				.findViewById(R.id.iv_toastimage);
		spcialListViewHeader = inflater.inflate(
				R.layout.find_searchresult_listview_header, null);
		// 添加图片提示控件
		setToastImageView(spcialImageView);
	}

	/**
	 * 说明： 添加控件监听
	 */
	private void initListener() {

		/** 专辑信息 */
		spcialListView.setXListViewListener(new BaseListView.IXListViewListener() {

			public void onRefresh() {
				getAlbumList(true);
			}

			public void onLoadMore() {
				getAlbumList(false);
			}
		});

	}

	@Override
	public void onViewShow() {
		// The first search runs only while no albums are held.
		if (albumList.size() == 0) {
			getAlbumList(true);
		}
		super.onViewShow();
	}

	@Override
	public void onDestroyView() {
		searchResultController = null;
		super.onDestroyView();
	}

	/**
	 * 说明： 展示专辑信息列表
	 */
	public void showAlbumView(int countOfAlbum, boolean clearData) {
		if (albumAdapter == null) {
			albumAdapter = new CategoryAlbumAdapter(resultfragment);
			albumAdapter.setAlbumList(albumList);
			// The header is added only when the adapter is first created, before setAdapter, so it
			// is never added twice.
			spcialListView.addHeaderView(spcialListViewHeader);
			spcialListView.setAdapter(albumAdapter);
		} else {
			albumAdapter.setAlbumList(albumList);
			albumAdapter.notifyDataSetChanged();
		}
		TextView textView = (TextView) spcialListViewHeader
				.findViewById(R.id.tv_find_searchresult_listview_header);
		// The count is shown bold and red through Html markup; for example, 12 gives 共找到 12 专辑
		// with the 12 highlighted.
		textView.setText(Html.fromHtml("共找到 <b><" + "font color=\"#ff0000\">"
				+ countOfAlbum + "</font></b> 专辑"));
		// After a fresh search the list scrolls back to the top, while appended pages keep the
		// current position.
		if (clearData && albumList.size() > 0) {
			spcialListView.setSelection(0);
		}

	}

	/**
	 * 
	 * 说明： 获取专辑列表数据
	 * 
	 */
	public void getAlbumList(boolean clearData) {
		if (resultfragment.searchEntryVo != null) {
			// 请求页码
			int offsetPage = (int) (Math.ceil(albumList.size() * 1.0 / 20) + 1);
			clearData = (offsetPage == 1 ? true : clearData);
			offsetPage = (clearData ? 1 : offsetPage);
			CSearchAlbumParam albumParam = new CSearchAlbumParam();
			StringBuffer ageBuffer = new StringBuffer();
			ageBuffer.append(resultfragment.ageOne);
			// Lists the ages from ageOne to ageTwo inclusive, comma separated; for example, 3 and
			// 6 give 3,4,5,6.
			for (int j = 1; j < (resultfragment.ageTwo - resultfragment.ageOne); j++) {
				ageBuffer.append("," + (resultfragment.ageOne + j));
			}
			ageBuffer.append("," + resultfragment.ageTwo);
			albumParam.setFacet_age(ageBuffer.toString());
			albumParam.setKeyword(resultfragment.searchEntryVo.getName());
			albumParam.setSort_field(sort_field);
			if (sort_field != null && sort_field.length() != 0) {
				albumParam.setSort("desc");
			}
			albumParam.setPage(offsetPage);

			if (resultfragment.rank == null
					|| !resultfragment.rank.equals("全部")) {
				albumParam.setFacet_category(resultfragment.rank);
			}
			albumParam.setPage_size(20);
			// The range 0 to 10 drops the age filter entirely.
			if (resultfragment.ageOne == 0 && resultfragment.ageTwo == 10) {
				albumParam.setFacet_age(null);
			}
			searchResultController
					.getAlbumList(albumParam, clearData, this);
		} else {
			// Without a search entry no request is made, and a toast is shown instead.
			resultfragment.showToast("无效数据");
		}
	}

	public void stopLoadAlbum() {
		spcialListView.stopLoadMore();
		spcialListView.stopRefresh();
	}

	public void setAlbumLoadEnable(boolean enable) {
		spcialListView.setPullLoadEnable(enable);

	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

}
