/*
 * Hosts the discovery tab's paged area: it inflates a horizontal menu list above a ViewPager and
 * fills the pager with six sub-views that are built once, up front. The pager adapter only
 * attaches and detaches those same instances, so each sub-view keeps its loaded data while it is
 * off screen. A page-change listener ties the two widgets together. It tells the
 * FindFragmentSubMuneAdapter which index is current, calls the chosen sub-view's onViewShow so
 * that page can load when first seen, and scrolls the menu to keep the selection in view.
 * onDestroyView passes the teardown on to every sub-view.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liu.hz.view.HorizontalListView;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.adapter.FindFragmentSubMuneAdapter;
import com.telrador.sds.client.find.fragment.FindFragment;

import java.util.ArrayList;

/**
 * 发现主页内的viewpager
 */
public class FindSubView extends BaseSubView {
	private FindFragment findFragment;
	private Context mContext;
	private LayoutInflater	inflater;
	
	private View	findView;
	private HorizontalListView	horizontalListView;
	private ViewPager	findViewPager;
	
	private RecommendSubView	recommendSubView;
	private CategorySubView		categorySubView;
	private RankSubView			rankSubView;
	private SpecialSubView		specialSubView;
	private SameAgeSubView		ageSubView;
	private NewSubView			newSubView;
	
	private ArrayList<BaseSubView>	findSubViews;
	private FindFragmentSubMuneAdapter	findFragmentSubMuneAdapter;

	public FindSubView(Context context, FindFragment findFragment) {
		super(context, findFragment);
		this.mContext 		= context;
		this.findFragment 	= findFragment;
		
		inflater 	= LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout to this view, so findView is this
		// view itself and the lookups below search inside it.
		findView	= inflater.inflate(R.layout.find_main_findsubview, this);
		initLayout();
	}
	/**
	 * 初始化界面
	 */
	private void initLayout() {
		horizontalListView 			= (HorizontalListView) findView.findViewById(R.id.hlv_find_main_findsubview);
		findViewPager 				= (ViewPager) findView.findViewById(R.id.vp_find_main_findsubview);
		findFragmentSubMuneAdapter 	= new FindFragmentSubMuneAdapter(mContext);
		horizontalListView.setAdapter(findFragmentSubMuneAdapter);
		findSubViews				= new ArrayList<BaseSubView>();
		recommendSubView			= new RecommendSubView(mContext, findFragment);
		categorySubView				= new CategorySubView(mContext, findFragment);
		rankSubView					= new RankSubView(mContext, findFragment);
		specialSubView				= new SpecialSubView(mContext, findFragment);
		ageSubView					= new SameAgeSubView(mContext, findFragment);
		newSubView					= new NewSubView(mContext, findFragment);
		// Page positions come from the order of these add calls, not from the order of the fields:
		// 0 recommend, 1 special, 2 category, 3 rank, 4 same age, 5 new.
		findSubViews.add(recommendSubView);
		findSubViews.add(specialSubView);
		findSubViews.add(categorySubView);
		findSubViews.add(rankSubView);
		findSubViews.add(ageSubView);
		findSubViews.add(newSubView);
		findViewPager.setAdapter(new FindSubViewPagerAdapter());
		findViewPager.setOnPageChangeListener(new FindSubViewPagechangeListener());
		findViewPager.setCurrentItem(0);
		findFragmentSubMuneAdapter.setViewPager(findViewPager);
		// Page 0 is already current, so selecting it raises no page-selected callback; the first
		// page's onViewShow is called here directly to start its load.
		recommendSubView.onViewShow();
	}

	@Override
	public void onViewShow() {
		super.onViewShow();
	}

	@Override
	public void onDestroyView() {
		// Each child is torn down before this view's own teardown runs.
		if(findSubViews != null){
			for(int i = 0 ; i < findSubViews.size() ; i++){
				findSubViews.get(i).onDestroyView();
			}
		}
		super.onDestroyView();
	}


	private class FindSubViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return findSubViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(findSubViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pages were created once in initLayout and are only attached here, so
			// instantiating a position never rebuilds a page or loses its data.
			container.addView(findSubViews.get(position), 0);
			return findSubViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}
	}

	private class FindSubViewPagechangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the previously selected page, used to tell whether the user moved right or
		 * left.
		 */
		int	lastIndex	= 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			findFragmentSubMuneAdapter.setCurrentIndex(arg0);
			findFragmentSubMuneAdapter.notifyDataSetChanged();
			findSubViews.get(arg0).onViewShow();
			// Moving right selects the item two places back, so the new item shows with room on
			// its left: going to 4 selects 2, and going to 1 clamps to 0.
			if(arg0 - lastIndex > 0){
				if(arg0 + 1 - findFragmentSubMuneAdapter.getCount() < 1){
					horizontalListView.setSelection(arg0 - 2 < 0 ? 0 : arg0-2);
				}else{
					horizontalListView.setSelection(arg0);
				}
			}else if(arg0 - lastIndex < 0){
				// Moving left, with a menu count of 6: returning to 4 selects 5 because count
				// minus 4 is under 3, returning to 2 selects 1, returning to 3 selects 3, and
				// returning to 0 selects 0.
				if(arg0 - 1 >= 0){
					if(findFragmentSubMuneAdapter.getCount() - arg0 < 3){
						horizontalListView.setSelection(arg0 + 1);
					}else{
						if(arg0 < findFragmentSubMuneAdapter.getCount() && arg0 < 3){
							horizontalListView.setSelection(arg0 - 1 >= 0 ? arg0 - 1 : 0);
						}else{
							horizontalListView.setSelection(arg0);
						}
					}
				}else{
					horizontalListView.setSelection(arg0);
				}
			}else{
				horizontalListView.setSelection(arg0);
			}
			// Recorded after the scroll, so the next selection is compared against this page.
			lastIndex = arg0;
		}
	}
}
