/*
 * Shows a ranking screen with three tabs, each backed by a prebuilt RankListSubView page in a
 * ViewPager. The rank index object arrives through the fragment arguments in onCreate and, once
 * the activity exists, supplies the title. onActivityCreated creates the page list and controller,
 * builds the pages in initLayout and then wires the tab labels in initListener; that order matters
 * because the listeners use views looked up in initLayout. Tab taps only move the pager, and the
 * page-change listener restyles the tabs and calls onViewShow on the selected page. onDestroy
 * empties each page's album list and child views.
 */
package com.telrador.sds.client.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.rank.CRankIndexVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.controller.RankListController;
import com.telrador.sds.client.find.fragment.subview.RankListSubView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 *	
 */
public class RankListFragment extends KidsFragment {

	/**
	 * Rank index read from the "CRankIndexVO" argument key; it stays null when no arguments were
	 * given, and the title is then left unchanged.
	 */
	private CRankIndexVO cRankIndexVO;
	/**
	 * Pages in pager order, so indexes 0, 1 and 2 match the week, month and total tabs; the
	 * adapter serves these same instances and never builds new ones.
	 */
	private List<RankListSubView> listSubViews;
	private RankListController rankListController;
	private int rank_type = 1;

	private TextView weekView;
	private TextView monthView;
	private TextView tatolView;
	private ViewPager viewPager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate, and the cast assumes the stored value is a
		// CRankIndexVO.
		if (getArguments() != null) 
			cRankIndexVO=(CRankIndexVO)getArguments().getSerializable("CRankIndexVO");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is set before the base onCreateView runs, and that call returns the
		// fragment's view.
		setFragmentView(R.layout.find_category_result);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(cRankIndexVO!=null)
		getTitleBar().setTitleBarText(cRankIndexVO.getRank_name());
		// The list and controller are created before initLayout, because initLayout builds the
		// pages with this fragment and adds them to this list.
		listSubViews=new ArrayList<RankListSubView>();
		rankListController = new RankListController(this);
		initLayout();
		initListener();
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
		
		// Album lists are cleared on every page first, then each page's child views are removed,
		// and finally the list is emptied so this fragment no longer holds the pages.
		for (int i=0;i<this.listSubViews.size();i++) {
			listSubViews.get(i).getAlbumList().clear();
		}
		for (int i=0;i<this.listSubViews.size();i++) {
			listSubViews.get(i).removeAllViews();
		}
		listSubViews.clear();
		super.onDestroy();
	}
	
	
	
	
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		weekView= (TextView) contentLayout.findViewById(R.id.tv_category_result_rank);
		monthView= (TextView) contentLayout.findViewById(R.id.tv_category_result_new);
		tatolView= (TextView) contentLayout.findViewById(R.id.tv_category_result_play);
		viewPager= (ViewPager) contentLayout.findViewById(R.id.vp_category_result);
		// Pages are added in tab order with constructor arguments 3, 2 and 1, so a page's list
		// index differs from the integer it was built with.
		listSubViews.add(new RankListSubView(mContext,this,3));//周榜
		listSubViews.add(new RankListSubView(mContext,this,2));//月榜
		listSubViews.add(new RankListSubView(mContext,this,1));//总榜
		viewPager.setAdapter(new ResultPagerAdapter());
		viewPager.setOnPageChangeListener(new ResultPagechangeListener());
		// Page 0 gets onViewShow directly here; every later switch reaches onViewShow through
		// ResultPagechangeListener.
		viewPager.setCurrentItem(0);
		listSubViews.get(0).onViewShow();
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		weekView.setText("周榜");
		monthView.setText("月榜");
		tatolView.setText("总榜");
		// Each tab only moves the pager, so styling and loading follow from onPageSelected and a
		// tap behaves the same as a swipe.
		weekView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		monthView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		tatolView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		
	}
	
	public CRankIndexVO getcRankIndexVO() {
		return cRankIndexVO;
	}

	public void setcRankIndexVO(CRankIndexVO cRankIndexVO) {
		this.cRankIndexVO = cRankIndexVO;
	}

	public RankListController getRankListController() {
		return rankListController;
	}

	public void setRankListController(RankListController rankListController) {
		this.rankListController = rankListController;
	}

	/**
	 * Highlights the tab at index with the main colour and white text and greys the other two; for
	 * example, index 1 highlights the month label. Any index outside 0 to 2 changes nothing.
	 */
	private void setCurrentPageMark(int index) {
		if (index >= 0  &&  index <= 3) {
			switch (index) {
				case 0:
					weekView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
					weekView.setTextColor(mContext.getResources().getColor(R.color.white));
					monthView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					monthView.setTextColor(mContext.getResources().getColor(R.color.c333333));				
					tatolView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));	
					tatolView.setTextColor(mContext.getResources().getColor(R.color.c333333));			
					break;
				case 1:
					weekView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					weekView.setTextColor(mContext.getResources().getColor(R.color.c333333));
					monthView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
					monthView.setTextColor(mContext.getResources().getColor(R.color.white));				
					tatolView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));	
					tatolView.setTextColor(mContext.getResources().getColor(R.color.c333333));			
					break;
				case 2:
					weekView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					weekView.setTextColor(mContext.getResources().getColor(R.color.c333333));
					monthView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					monthView.setTextColor(mContext.getResources().getColor(R.color.c333333));				
					tatolView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));	
					tatolView.setTextColor(mContext.getResources().getColor(R.color.white));			
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Serves the prebuilt pages. instantiateItem adds the stored view and returns it as the page
	 * key, so isViewFromObject can compare by identity. destroyItem only detaches the view,
	 * leaving it in listSubViews for reuse.
	 */
	private class ResultPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listSubViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listSubViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(listSubViews.get(position), 0);
			return listSubViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	private class ResultPagechangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		/**
		 * Runs for taps and swipes alike: it restyles the tabs, then notifies the selected page
		 * through onViewShow.
		 */
		@Override
		public void onPageSelected(int position) {
			setCurrentPageMark(position);
			listSubViews.get(position).onViewShow();
		}
	}
}
