/*
 * Hosts four sub-views (tab indices 0 mine, 1 find, 2 search, 3 more) inside one FrameLayout and
 * swaps which one is attached when a tab in the strip is tapped. onActivityCreated sets things up
 * in a fixed order: views are looked up from contentLayout, the four sub-views are built with the
 * find view attached first, and then one shared click listener is set on all four tab layouts. The
 * same index numbers are used by findFragmentViews, setFindFragmentIndexMark and the "page" resume
 * argument, so their orders must stay aligned. Each sub-view gets onViewShow whenever its tab is
 * chosen, and onDestroyView when the fragment's view is torn down.
 */
package com.telrador.sds.client.find.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.fragment.subview.BaseSubView;
import com.telrador.sds.client.find.fragment.subview.FindSubView;
import com.telrador.sds.client.find.fragment.subview.SearchSubView;
import com.telrador.sds.client.more.MoreSubView;
import com.telrador.sds.client.user.view.MineView;

import java.util.ArrayList;

public class FindFragment extends KidsFragment {
	private LinearLayout ll_mine;
	private LinearLayout ll_find;
	private LinearLayout ll_search;
	private LinearLayout ll_more;
	private TextView button_mine;
	private TextView button_find;
	private TextView button_search;
	private TextView button_more;
	private ImageView iv_more;
	private ImageView iv_search;
	private ImageView iv_find;
	private ImageView iv_mine;
	
	/* 更多标签未读标志*/
	public TextView more_unreadMark;
	
	/**
	 * Holds the one sub-view that is shown. The click listener checks its child at index 0 to
	 * decide whether a swap is needed.
	 */
	private FrameLayout mainViewPager;
	
	/**
	 * Stays null until initListener runs, and onMyResume skips tab switching while it is null.
	 */
	private MenuClickListener menuClick = null;
	public TextView mine_unreadMark;
	
	/**
	 * Filled in addView. The pager classes index into it directly, so reordering it changes which
	 * view each tab index shows.
	 */
	private ArrayList<BaseSubView> findFragmentViews;
	FindSubView findSubView;
	MoreSubView moreSubView;
	MineView mineSubView;
	SearchSubView searchSubView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragmentView(R.layout.find_main_fragment);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setVisibility(View.GONE);
		getTitleBar().setTitleBarText("精品推荐");
		// Order matters: addView needs mainViewPager from initMainView, and the listener from
		// initListener attaches the sub-views that addView creates.
		initMainView();
		addView();
		initListener();
	}
	
	@Override
	public void onMyResume(Bundle bundle) {
		// A "page" value from 0 to 3 acts like a tap on that tab, so a caller can open the
		// fragment on a chosen tab. For example, page 2 runs the search branch of
		// MenuClickListener. A missing key gives -1 and values above 3 match no case, so the
		// current tab is left unchanged.
		if(bundle != null) {
			int page = bundle.getInt("page", -1);
			if(page > -1 && menuClick != null) {
				switch(page) {
				case 0:
					menuClick.onClick(ll_mine);
					break;
				case 1:
					menuClick.onClick(ll_find);
					break;
				case 2:
					menuClick.onClick(ll_search);
					break;
				case 3:
					menuClick.onClick(ll_more);
					break;
				}
			}
		}
		super.onMyResume(bundle);
	}
	
	@Override
	public void onDestroyView() {
		// All four sub-views are notified, not only the one attached to the container. The null
		// check covers a view destroyed before addView ran.
		if(findFragmentViews != null) {
			for(int i = 0; i < findFragmentViews.size(); i++) {
				findFragmentViews.get(i).onDestroyView();
			}
		}
		super.onDestroyView();
	}
	
	private void initMainView() {
		// Every lookup goes through contentLayout, which depends on the layout chosen in
		// onCreateView.
		ll_find = (LinearLayout) contentLayout.findViewById(R.id.ll_find_main_find);
		ll_mine = (LinearLayout) contentLayout.findViewById(R.id.ll_find_main_mine);
		ll_search = (LinearLayout) contentLayout.findViewById(R.id.ll_find_main_search);
		ll_more = (LinearLayout) contentLayout.findViewById(R.id.ll_find_main_more);
		
		button_find = (TextView) contentLayout.findViewById(R.id.tv_find_main_fragment_find);
		button_mine = (TextView) contentLayout.findViewById(R.id.tv_find_main_fragment_mine);
		button_search = (TextView) contentLayout.findViewById(R.id.tv_find_main_fragment_search);
		button_more = (TextView) contentLayout.findViewById(R.id.tv_find_main_fragment_more);
		
		iv_find = (ImageView) contentLayout.findViewById(R.id.iv_find_main_fragment_find);
		iv_mine = (ImageView) contentLayout.findViewById(R.id.iv_find_main_fragment_mine);
		iv_search = (ImageView) contentLayout.findViewById(R.id.iv_find_main_fragment_search);
		iv_more = (ImageView) contentLayout.findViewById(R.id.iv_find_main_fragment_more);
		
		mine_unreadMark = (TextView)contentLayout.findViewById(R.id.ll_find_main_mine_unreadmark);
		more_unreadMark = (TextView)contentLayout.findViewById(R.id.ll_find_main_more_unreadmark);
		
		mainViewPager = (FrameLayout)contentLayout.findViewById(R.id.vp_find_main_fragment);
	}
	
	private void addView() {
		// A fresh list and fresh sub-views are built each time the activity is created, and each
		// sub-view gets this fragment as its host.
		findFragmentViews = new ArrayList<BaseSubView>();
		findSubView = new FindSubView(mContext, this);
		mineSubView = new MineView(mContext, this);
		searchSubView = new SearchSubView(mContext, this);
		moreSubView = new MoreSubView(mContext, this);
		findFragmentViews.add(mineSubView);
		findFragmentViews.add(findSubView);
		findFragmentViews.add(searchSubView);
		findFragmentViews.add(moreSubView);
		// Only the find view is attached at start and gets onViewShow. The other three stay
		// detached until their tab is tapped.
		mainViewPager.addView(findSubView);
		findSubView.onViewShow();
	}
	
	private void initListener() {
		// One listener instance serves all four tabs and tells them apart by view id.
		menuClick = new MenuClickListener();
		ll_mine.setOnClickListener(menuClick);
		ll_find.setOnClickListener(menuClick);
		ll_search.setOnClickListener(menuClick);
		ll_more.setOnClickListener(menuClick);
	}
	
	/**
	 * Redraws the tab strip. The tab at currentIndex gets the main_back_color background, white
	 * text and its header_*_down image, while the other three get white backgrounds, c8b8b8b text
	 * and their sel_nav_header_* images. An index outside 0 to 3 changes nothing.
	 */
	private void setFindFragmentIndexMark(int currentIndex){
		if(currentIndex==0){
			ll_find.setBackgroundColor(getResources().getColor(R.color.white));
			button_find.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_mine.setBackgroundColor(getResources().getColor(R.color.main_back_color));
			button_mine.setTextColor(getResources().getColor(R.color.white));
			ll_search.setBackgroundColor(getResources().getColor(R.color.white));
			button_search.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_more.setBackgroundColor(getResources().getColor(R.color.white));
			button_more.setTextColor(getResources().getColor(R.color.c8b8b8b));
			
			iv_find.setImageResource(R.drawable.sel_nav_header_find_bg);
			iv_mine.setImageResource(R.drawable.header_user_down);
			iv_search.setImageResource(R.drawable.sel_nav_header_search_bg);
			iv_more.setImageResource(R.drawable.sel_nav_header_more_bg);
		}else if(currentIndex==1){
			ll_find.setBackgroundColor(getResources().getColor(R.color.main_back_color));
			button_find.setTextColor(getResources().getColor(R.color.white));
			ll_mine.setBackgroundColor(getResources().getColor(R.color.white));
			button_mine.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_search.setBackgroundColor(getResources().getColor(R.color.white));
			button_search.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_more.setBackgroundColor(getResources().getColor(R.color.white));
			button_more.setTextColor(getResources().getColor(R.color.c8b8b8b));
		
			iv_find.setImageResource(R.drawable.header_find_down);
			iv_mine.setImageResource(R.drawable.sel_nav_header_user_bg);
			iv_search.setImageResource(R.drawable.sel_nav_header_search_bg);
			iv_more.setImageResource(R.drawable.sel_nav_header_more_bg);
		}else if(currentIndex==2){
			ll_find.setBackgroundColor(getResources().getColor(R.color.white));
			button_find.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_mine.setBackgroundColor(getResources().getColor(R.color.white));
			button_mine.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_search.setBackgroundColor(getResources().getColor(R.color.main_back_color));
			button_search.setTextColor(getResources().getColor(R.color.white));
			ll_more.setBackgroundColor(getResources().getColor(R.color.white));
			button_more.setTextColor(getResources().getColor(R.color.c8b8b8b));
			
			iv_find.setImageResource(R.drawable.sel_nav_header_find_bg);
			iv_mine.setImageResource(R.drawable.sel_nav_header_user_bg);
			iv_search.setImageResource(R.drawable.header_search_down);
			iv_more.setImageResource(R.drawable.sel_nav_header_more_bg);
		}else if(currentIndex==3){
			ll_find.setBackgroundColor(getResources().getColor(R.color.white));
			button_find.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_mine.setBackgroundColor(getResources().getColor(R.color.white));
			button_mine.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_search.setBackgroundColor(getResources().getColor(R.color.white));
			button_search.setTextColor(getResources().getColor(R.color.c8b8b8b));
			ll_more.setBackgroundColor(getResources().getColor(R.color.main_back_color));
			button_more.setTextColor(getResources().getColor(R.color.white));
			
			iv_find.setImageResource(R.drawable.sel_nav_header_find_bg);
			iv_mine.setImageResource(R.drawable.sel_nav_header_user_bg);
			iv_search.setImageResource(R.drawable.sel_nav_header_search_bg);
			iv_more.setImageResource(R.drawable.header_more_down);
		}
	}
	
	/**
	 * Handles taps on the four tab layouts. It closes the search input, may hide the more-tab
	 * unread mark, then attaches the chosen sub-view and highlights its tab.
	 */
	private class MenuClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Runs before the switch on every tap, including a tap on the search tab itself.
			if(searchSubView != null) {
				searchSubView.closeInputMethod();
			}
			// The mark is hidden whichever tab was tapped, as long as moreSubView.isHasInt() is
			// true.
			if(moreSubView != null && moreSubView.isHasInt()) {
				more_unreadMark.setVisibility(View.GONE);
			}
			switch (view.getId()) {
			case R.id.ll_find_main_mine:
				// If the tapped sub-view is already the container's child, it is only shown again.
				// Otherwise the container is emptied first so it never holds more than one
				// sub-view. For example, going from find to mine removes findSubView and adds
				// mineSubView, then highlights index 0.
				View tempivew1 = mainViewPager.getChildAt(0);
				if(tempivew1 != null && tempivew1 == mineSubView) {
					mineSubView.onViewShow();
				} else {
					mainViewPager.removeAllViews();
					mainViewPager.addView(mineSubView);
					mineSubView.onViewShow();
				}
				setFindFragmentIndexMark(0);
				break;
			case R.id.ll_find_main_find:
				View tempivew = mainViewPager.getChildAt(0);
				if(tempivew != null && tempivew == findSubView) {
					findSubView.onViewShow();
				} else {
					mainViewPager.removeAllViews();
					mainViewPager.addView(findSubView);
					findSubView.onViewShow();
				}
				setFindFragmentIndexMark(1);
				break;
			case R.id.ll_find_main_search:
				View tempivew11 = mainViewPager.getChildAt(0);
				if(tempivew11 != null && tempivew11 == searchSubView) {
					searchSubView.onViewShow();
				} else {
					mainViewPager.removeAllViews();
					mainViewPager.addView(searchSubView);
					searchSubView.onViewShow();
				}
				setFindFragmentIndexMark(2);
				break;
			case R.id.ll_find_main_more:
				View tempivew111 = mainViewPager.getChildAt(0);
				if(tempivew111 != null && tempivew111 == moreSubView) {
					moreSubView.onViewShow();
				} else {
					mainViewPager.removeAllViews();
					mainViewPager.addView(moreSubView);
					moreSubView.onViewShow();
				}
				setFindFragmentIndexMark(3);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Page-change callback keyed by tab index. It highlights the tab and shows the sub-view at the
	 * same position in findFragmentViews, so it relies on that list's order. The scroll callbacks
	 * do nothing.
	 */
	private class MainPagechangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			setFindFragmentIndexMark(arg0);
			findFragmentViews.get(arg0).onViewShow();
		}
		
	}
	
	/**
	 * Serves the sub-views themselves as pages. instantiateItem adds the view for that index and
	 * returns it as the page key, so isViewFromObject can compare by identity and destroyItem
	 * removes the same view.
	 */
	private class FindFragmentPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return findFragmentViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) findFragmentViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) findFragmentViews.get(position), 0);
			return findFragmentViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
