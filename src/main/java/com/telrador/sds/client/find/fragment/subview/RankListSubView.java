/*
 * Shows one ranking inside a RankListFragment, page by page, through the fragment's
 * RankListController, which is handed this view with each request. The fragment's CRankIndexVO
 * supplies the ranking type and the constructor's rank_type supplies the interval, so instances of
 * this view differ only in that interval. Pages hold 20 albums. Refresh reloads page 1, load more
 * asks for the page after what is already held, and showView rebinds albumList to a
 * CategoryAlbumAdapter.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.rank.CRankListParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.find.fragment.RankListFragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 *排行榜内各种排行页面
 */
public class RankListSubView extends BaseSubView {
	private RankListFragment resultFragment;
	private Context	mContext;
	private BaseListView	categoryListView;
	private LayoutInflater	inflater;
	private View	rankSubView;
	private ImageView toastImageView;
	private List<CAlbumBaseVO> albumList;
	private CategoryAlbumAdapter	albumAdapter;
	// 作为排行区间传给请求参数
	private int	rank_type	=	1;

	public RankListSubView(Context context, 
			KidsFragment kidsFragment,int rank_type) {
		super(context, kidsFragment);
		this.mContext		=	context;
		// The cast requires the fragment passed in to be a RankListFragment; any other
		// KidsFragment fails here with a ClassCastException.
		this.resultFragment	=	(RankListFragment) kidsFragment;
		this.rank_type		=	rank_type;
		inflater			=	LayoutInflater.from(mContext);
		rankSubView			=	inflater.inflate(R.layout.base_xlistview, this);
		this.albumList		=	new ArrayList<CAlbumBaseVO>();
		initLayout();
		initListener();
	}

	private void initLayout() {
		this.categoryListView	=	(BaseListView) rankSubView.findViewById(R.id.blv_baselistview);
		this.toastImageView 	= (ImageView) rankSubView.findViewById(R.id.iv_toastimage);
		setToastImageView(toastImageView);
	}

	private void initListener() {
		this.categoryListView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getRankList(true);
			}
			
			@Override
			public void onLoadMore() {
				getRankList(false);
			}
		});
	}
	
	@Override
	public void onViewShow() {
		// The first fetch happens only when the tab is shown with no albums, so later visits keep
		// what was loaded.
		if(this.albumList.size() == 0){
			getRankList(true);
		}
		super.onViewShow();
	}
	/**
	 * 获取排行列表数据
	 */
	public void getRankList(boolean isRefresh){
		// Without the fragment's rank index entry there is no ranking type to send, so only the
		// "无效数据" toast is shown and nothing is requested.
		if(this.resultFragment.getcRankIndexVO() == null){
			this.resultFragment.showToast("无效数据");
		}else{
			// Next page from the albums already held: 40 albums give ceil(2.0)+1 = 3, 45 give
			// ceil(2.25)+1 = 4, and an empty list gives 1.
			int	offset = (int) Math.ceil(this.albumList.size()*1.0 / 20.0) + 1;
			offset	= isRefresh ? 1 : offset;
			// An empty list turns any request into a refresh, matching the page-1 offset it gets.
			isRefresh	=	this.albumList.size() == 0 ? true : isRefresh;
			CRankListParam	rankListParam	=	new CRankListParam();
			rankListParam.setPage(offset);
			rankListParam.setPage_size(20);
			rankListParam.setRank_type(resultFragment.getcRankIndexVO().getRank_type());
			rankListParam.setInterval(rank_type);
			this.resultFragment.getRankListController().getRankList(rankListParam, isRefresh,this);
		}
	}

	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}

	/**
	 * @param isRefresh 为true且有数据时回到列表顶部
	 */
	public void showView(boolean isRefresh) {
		if(albumAdapter == null){
			albumAdapter	=	new CategoryAlbumAdapter(resultFragment);
			albumAdapter.setAlbumList(albumList);
			categoryListView.setAdapter(albumAdapter);
		}else{
			albumAdapter.setAlbumList(albumList);
			albumAdapter.notifyDataSetChanged();
		}
		// Only a refresh that returned rows jumps back to the first row; load more keeps the
		// current scroll position.
		if(isRefresh && albumList.size() > 0){
			this.categoryListView.setSelection(0);
		}
	}

	public void stopLoad() {
		categoryListView.stopLoadMore();
		categoryListView.stopRefresh();
	}

	public void setLoadEnable(boolean isEnable){
		this.categoryListView.setPullLoadEnable(isEnable);
	}	
}
