/*
 * Shows the index of available rankings and opens the one the user taps. A RankController built
 * with this view fetches the index when the list is first shown empty or when the user pulls down;
 * load more is switched off. showView binds an inner adapter that reads the rankList field at draw
 * time, so a list replaced through setRankList appears once showView runs. Tapping a row sends
 * that row's CRankIndexVO in a Bundle to MainActivity, which opens RankListFragment.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.rank.CRankIndexVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.controller.RankController;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.RankListFragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜主页
 */
public class RankSubView extends BaseSubView {
	private Context mContext;
	private FindFragment findFragment;
	private LayoutInflater inflater;
	private View rankView;
	private List<CRankIndexVO> rankList;
	private BaseListView baseListView;
	private RankAdapter rankAdapter;
	private ImageView toastImageView;
	private RankController	rankController;

	public RankSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.mContext = context;
		this.findFragment = findFragment;
		this.inflater = LayoutInflater.from(mContext);
		rankView = inflater.inflate(R.layout.base_xlistview, this);
		this.rankList = new ArrayList<CRankIndexVO>();
		// Created before initListener, so the controller already exists when a refresh callback
		// can call it.
		this.rankController	=	new RankController(this);
		initLayout();
		initListener();
	}

	private void initLayout() {
		this.baseListView = (BaseListView) rankView.findViewById(R.id.blv_baselistview);
		this.toastImageView = (ImageView) rankView.findViewById(R.id.iv_toastimage);
		setToastImageView(toastImageView);
	}

	private void initListener() {
		// The index is fetched in one request with no paging, so only pull-down refresh stays
		// active.
		this.baseListView.setPullLoadEnable(false);
		this.baseListView.setXListViewListener(new BaseListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				rankController.getRankIndex();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}
	
	@Override
	public void onViewShow() {
		if(this.rankList.size() == 0){
			this.rankController.getRankIndex();
		}
		super.onViewShow();
	}

	public void showView() {
		// The first call attaches the adapter; after that a redraw is enough because the adapter
		// reads rankList directly.
		if (this.rankAdapter == null) {
			rankAdapter = new RankAdapter();
			this.baseListView.setAdapter(rankAdapter);
		} else {
			rankAdapter.notifyDataSetChanged();
		}
	}

	public void stopLoad() {
		baseListView.stopLoadMore();
		baseListView.stopRefresh();
	}
	
	public List<CRankIndexVO> getRankList() {
		return rankList;
	}

	public void setRankList(List<CRankIndexVO> rankList) {
		this.rankList = rankList;
	}

	/**
	 * Holds one row's child views, so a recycled row skips the findViewById lookups.
	 */
	private class ViewHold {
		private ImageView rankImage;
		private TextView rankName, rankMessage;
		private LinearLayout	itemLayout;
	}
	
	private class RankAdapter	extends	BaseAdapter{
		
		public RankAdapter() {
		}
		
		
		/**
		 * A single listener serves every row, because the tapped row's data travels in the view
		 * tag.
		 */
		private RankClickListener	rankClickListener	=	new RankClickListener();

		@Override
		public int getCount() {
			return rankList == null ? 0 : rankList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the CRankIndexVO; row data is reached through rankList and
			// the click tag instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHold	hold	=	null;
			// Only a new row is inflated and gets its holder stored in the tag; a recycled row
			// reuses both.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.find_main_ranksubview_item,
						null);
				hold = new ViewHold();
				hold.itemLayout	=	(LinearLayout) convertView.findViewById(R.id.ll_find_main_rank_item);
				hold.rankImage = (ImageView) convertView.findViewById(R.id.iv_find_main_rank_item);
				hold.rankName = (TextView) convertView.findViewById(R.id.tv_find_main_rank_item_name);
				hold.rankMessage = (TextView) convertView.findViewById(R.id.tv_find_main_rank_item_message);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			CRankIndexVO	cRankIndexVO	=	rankList.get(position);
			// The tag is reset on every call, so a recycled row points at the entry it now shows
			// rather than the one it showed first.
			hold.itemLayout.setTag(cRankIndexVO);
			hold.itemLayout.setOnClickListener(rankClickListener);
			// Images load through the fragment's shared imageLoader.
			findFragment.imageLoader.displayImage(cRankIndexVO.getRank_pic(), hold.rankImage);
			hold.rankName.setText(cRankIndexVO.getRank_name());
			hold.rankMessage.setText(cRankIndexVO.getDescript());
			return convertView;
		}
		
	}
	
	private class RankClickListener	implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			CRankIndexVO	cRankIndexVO	=	(CRankIndexVO) arg0.getTag();
			// getView tags every row, and the null check ignores a view that has no tag.
			if(cRankIndexVO != null){
				Bundle	bundle	=	new Bundle();
				// The entry goes under the key "CRankIndexVO" to the RankListFragment opened next,
				// and the host activity must be a MainActivity for that cast to work.
				bundle.putSerializable("CRankIndexVO", cRankIndexVO);
				((MainActivity)findFragment.getActivity()).mShowFragment(RankListFragment.class, true, bundle);
			}
		}
		
	}
}
