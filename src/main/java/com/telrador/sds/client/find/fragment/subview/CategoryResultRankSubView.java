/*
 * Shows one ranking tab of a category result as a paged album list sorted descending by the field
 * given at construction. It reads the category and age range from the owning
 * CategoryResultFragment, builds a search request, and hands it to that fragment's controller.
 * Showing the tab while its list is empty loads page one; pull gestures refresh or load the next
 * page. showView, stopLoad and setLoadenable update the list, and onDestroyView drops the
 * references.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.search.CSearchAlbumParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.fragment.CategoryResultFragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜SubView
 */
public class CategoryResultRankSubView extends BaseSubView{
	private BaseListView categoryListView;
	private ImageView toastImageView;
	private CategoryResultFragment resultFragment;
	private CategoryAlbumAdapter albumAdapter;
	
	private Context mContext;
	private LayoutInflater inflater;
	private View rankSubView;
	
	private List<CAlbumBaseVO> albumList;
	
	/** 排行榜字段*/
	private String sort;
	
	public CategoryResultRankSubView(Context context , KidsFragment kidsFragment, String sort) {
		super(context, kidsFragment);
		mContext = context;
		// The cast requires the fragment to be a CategoryResultFragment; its category, age range
		// and controller are used for every request.
		this.resultFragment = (CategoryResultFragment) kidsFragment;
		this.sort = sort;
		inflater = LayoutInflater.from(mContext);
		// The shared list layout is inflated straight into this view, and the list views are
		// looked up in it.
		rankSubView = inflater.inflate(R.layout.base_xlistview, this);
		albumList = new ArrayList<CAlbumBaseVO>();
		initLayout();
		initListener();
	}

	private void initLayout() {
		categoryListView = (BaseListView) rankSubView.findViewById(R.id.blv_baselistview);
		toastImageView = (ImageView) rankSubView.findViewById(R.id.iv_toastimage);
		setToastImageView(toastImageView);
	}
	
	private void initListener() {
		categoryListView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getCategoryAlbumList(true);
			}
			
			@Override
			public void onLoadMore() {
				getCategoryAlbumList(false);
			}
		});
	}
	
	public void onViewShow() {
		if (albumList.size() == 0) {
			getCategoryAlbumList(true);
		}
		super.onViewShow();
	}
	
	/**
	 * 获取专辑列表根据分类ID
	 */
	public void getCategoryAlbumList(boolean isRefresh) {
		if (resultFragment.getCategoryIndexVO() != null) {
			// Same paging as the special detail screen: 20 per page, so 40 loaded albums request
			// page 3, and a refresh resets to 1.
			int offSet = (int) (Math.ceil(albumList.size() * 1.0 / 20.0) + 1);
			if (isRefresh) {
				offSet = 1;
			}
			// An empty list is always sent as a refresh, for example a pull-up before anything has
			// loaded.
			isRefresh = albumList.size() == 0 ? true:isRefresh;
			CSearchAlbumParam albumListParam = new CSearchAlbumParam();
			albumListParam.setKeyword(resultFragment.getCategoryIndexVO().getCategory_name());
			albumListParam.setPage(offSet);
			albumListParam.setPage_size(20);
			albumListParam.setSort("desc");
			albumListParam.setSort_field(sort);
			albumListParam.setFacet_category(resultFragment.getCategoryIndexVO().getCode_value());
			
			// Ages are listed as a comma string from ageOne through ageTwo: ageOne 3 and ageTwo 6
			// give "3,4,5,6".
			StringBuffer ageStr = new StringBuffer();
			ageStr.append(resultFragment.ageOne);
			for(int i = 1; i < resultFragment.ageTwo - resultFragment.ageOne; i++){
				ageStr.append(",");
				ageStr.append(resultFragment.ageOne + i);
			}
			ageStr.append(",");
			ageStr.append(resultFragment.ageTwo);
			albumListParam.setFacet_age(ageStr.toString());
			// The 0 to 10 pair sends no age facet at all.
			if (resultFragment.ageOne == 0 && resultFragment.ageTwo == 10) {
				albumListParam.setFacet_age(null);
			}
			albumListParam.setEntrance(2);
			// This view is passed along as the target of the request.
			resultFragment.getResultController().getCategoryAlbumList(albumListParam, isRefresh, this);
		} else {
			resultFragment.showToast("无效数据");
		}
	} 

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}
	
	/**
	 * 呈现标签页
	 */
	public void showView(boolean isRefresh) {
		// The adapter shares albumList; later calls re-point it in case the list was replaced
		// through setAlbumList.
		if (albumAdapter == null) {
			albumAdapter = new CategoryAlbumAdapter(resultFragment);
			albumAdapter.setAlbumList(albumList);
			categoryListView.setAdapter(albumAdapter);
		} else {
			albumAdapter.setAlbumList(albumList);
			albumAdapter.notifyDataSetChanged();
		}
		// A refresh that brought data scrolls the list back to the top.
		if (isRefresh && albumList.size() > 0) {
			categoryListView.setSelection(0); 
		}
	}
	
	/**
	 * 关闭上拉加载和下拉刷新
	 */
	public void stopLoad() {
		categoryListView.stopLoadMore();
		categoryListView.stopRefresh();
	}
	
	/**
	 * 设置是否能够上拉加载
	 */
	public void setLoadenable(boolean enable) {
		categoryListView.setPullLoadEnable(enable);
	}

	@Override
	public void onDestroyView() {
		// References are dropped before the base teardown; onViewShow or a request after this
		// would reach null fields.
		albumAdapter = null;
		resultFragment = null;
		mContext = null;
		albumList = null;
		rankSubView = null;
		super.onDestroyView();
	}
}
