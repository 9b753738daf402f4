/*
 * Shows one special's albums as a paged pull-to-refresh list with a header describing the special.
 * The special arrives as a serialized argument in onCreate, and onActivityCreated builds the album
 * list, the controller and the list listeners before requesting page one. getSpecialDetail turns
 * the current list size into a page number and passes the request to SpecialDetailController.
 * showView, stopLoad, setLoadEnable and the album list accessors are how the list is updated after
 * a request. The adapter and the page arithmetic share the same albumList, so its size drives the
 * next page requested.
 */
package com.telrador.sds.client.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.special.CSpecialInfoParam;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.controller.SpecialDetailController;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏详情
 * 
 */
public class SpecialDetailFragment extends KidsFragment{
	/** 专栏详情列表*/
	private BaseListView specialListView;
	/**
	 * Image view handed to the base fragment through setToastImage in initLayout.
	 */
	private ImageView toastImageView;
	
	/** 专辑列表*/
	private List<CAlbumBaseVO> albumList;
	
	/** 控制器*/
	private SpecialDetailController specialDetailController;

	/** 列表适配器*/
	private CategoryAlbumAdapter albumAdapter;
	
	/** 专栏列表*/
	private CSpecialListVO specialInfoVO;
	
	/**
	 * Container above the list that receives the inflated special header on the first showView
	 * call.
	 */
	private LinearLayout headerLayout;
	/**
	 * Header inflated in showView; its image and text views are filled from refresh results.
	 */
	private View headerView;
	
	/**
	 * Kept from onCreateView because showView inflates the header later, outside the view-creation
	 * callback.
	 */
	private LayoutInflater inflater;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read before any view exists, so onActivityCreated can set the title from
		// them; without the key, specialInfoVO stays null and getSpecialDetail only shows a toast.
		Bundle bundle = getArguments();
		if (bundle != null) {
			specialInfoVO = (CSpecialListVO)bundle.getSerializable("CSpecialInfoVO");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is set before the base call, which returns the view used as the fragment's
		// content.
		setFragmentView(R.layout.find_specialdetail_fragment);
		this.inflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (specialInfoVO != null) {
			getTitleBar().setTitleBarText(specialInfoVO.getSpecial_name());
		}
		// The list and controller must exist before getSpecialDetail runs, since it reads
		// albumList.size() and calls the controller; initLayout likewise precedes initListener,
		// which attaches to specialListView.
		albumList = new ArrayList<CAlbumBaseVO>();
		specialDetailController = new SpecialDetailController(this);
		initLayout();
		initListener();
		getSpecialDetail(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onMyResume(Bundle bundle) {
		super.onMyResume(bundle);
	}
	
	@Override
	public void onDestroy() {
		// Clearing empties the list the adapter also references; the fields are then dropped, so
		// no request or showView call may run after this point.
		if (albumList!= null) {
			albumList.clear();
		}
		albumList = null;
		specialDetailController = null;
		specialInfoVO = null;
		albumAdapter = null;
		super.onDestroy();
	}
	
	private void initLayout() {
		// contentLayout is the base fragment's root holding the layout set in onCreateView.
		specialListView = (BaseListView) contentLayout.findViewById(R.id.blv_baselistview);
		toastImageView = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		setToastImage(toastImageView);
		headerLayout = (LinearLayout) contentLayout.findViewById(R.id.blv_baselistview_header_layout);
	}
	
	private void initListener() {
		// Pull-down reloads page one; pull-up asks for the page after the albums already loaded.
		specialListView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getSpecialDetail(true);
			}
			
			@Override
			public void onLoadMore() {
				getSpecialDetail(false);
			}
		});
	}

	/**
	 * 获取专集列表
	 */
	public void getSpecialDetail(boolean isRefresh) {
		if (specialInfoVO == null) {
			showToast("无效数据");
			return;
		}
		// Next page from the loaded count at 20 per page: 0 albums gives 1, 20 gives 2, 25 gives
		// ceil(1.25)+1 = 3.
		int page = (int) (Math.ceil(albumList.size() * 1.0 / 20.0) + 1);
		CSpecialInfoParam cSpecialInfoParam = new CSpecialInfoParam();
		if (isRefresh) {
			page = 1;
		}
		// A load-more on an empty list yields page 1, and page 1 is always flagged as a refresh.
		isRefresh = page == 1?true:isRefresh;
		cSpecialInfoParam.setPage(page);
		cSpecialInfoParam.setPage_size(20);
		cSpecialInfoParam.setSpecial_id(specialInfoVO.getSpecial_id());
		specialDetailController.getSpecialDetail(cSpecialInfoParam, isRefresh);
	}
	
	/**
	 * 呈现专辑列表
	 * @param isRefresh 是否清空数据
	 * @param tempCSpecialInfoVO 当前的专栏信息
	 */
	public void showView (boolean isRefresh, CSpecialListVO tempCSpecialInfoVO) {
		// The first call builds the adapter on the shared albumList, inflates the header into
		// headerLayout and attaches the adapter; later calls re-point the adapter at albumList,
		// which may have been replaced through setAlbumList, and redraw.
		if (albumAdapter == null) {
			albumAdapter = new CategoryAlbumAdapter(this);
			albumAdapter.setAlbumList(albumList);
			headerView = inflater.inflate(R.layout.find_main_special_detail_header, null);
			headerLayout.addView(headerView);
			specialListView.setAdapter(albumAdapter);
		} else {
			albumAdapter.setAlbumList(albumList);
			albumAdapter.notifyDataSetChanged();
		}
		// Header picture and text change only for refresh results that carry a special; headerView
		// is non-null here because the branch above inflated it at the latest on this call.
		if (isRefresh && tempCSpecialInfoVO != null) {
			ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_special_detail_header);
			imageLoader.displayImage(tempCSpecialInfoVO.getSpecial_pic(), imageView);
			
			TextView name = (TextView) headerView.findViewById(R.id.tv_special_detail_header_name);
			name.setText(tempCSpecialInfoVO.getSpecial_name());
			
			TextView dec = (TextView) headerView.findViewById(R.id.tv_special_detail_header_dec);
			dec.setText(tempCSpecialInfoVO.getDynamic());
			
			TextView detail = (TextView) headerView.findViewById(R.id.tv_special_detail_header_detail);
			detail.setText(tempCSpecialInfoVO.getDiscrible());
			getTitleBar().setTitleBarText(tempCSpecialInfoVO.getSpecial_name());
		}
	}
	
	/**
	 * Returns the live list, so changes made through it change both the page count and the
	 * displayed rows.
	 */
	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}
	
	/**
	 * 关闭上拉加载和下拉刷新
	 */
	public void stopLoad() {
		// Both indicators are stopped regardless of which request was running.
		specialListView.stopLoadMore();
		specialListView.stopRefresh();
	}
	
	/**
	 * 设置是否能上拉加载
	 */
	public void setLoadEnable(boolean enable) {
		specialListView.setPullLoadEnable(enable);
	}
}
