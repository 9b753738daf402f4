/*
 * Shows a category's albums on three swipeable pages, each a CategoryResultRankSubView built with
 * its own sort key ("rank", "update_time", "play_num"), with a tab strip above and a right-hand
 * menu for an age filter. The category comes from the fragment arguments, or later from a bundle
 * given to onMyResume, which is posted to a handler 300 ms later; the handler swaps the category,
 * retitles, clears every page's list and reloads page 0. The committed age range lives in
 * ageOne/ageTwo. Applying or resetting the filter clears all pages but reloads only the page at
 * currentPageIndex, which the page-change listener keeps current.
 */
package com.telrador.sds.client.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telrador.kids.base.vo.client.category.CCategoryIndexVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.controller.CategoryResultController;
import com.telrador.sds.client.find.fragment.subview.CategoryResultRankSubView;
import com.telrador.sds.client.view.CategoryRightMenu;
import com.telrador.sds.client.view.ChooseAgeDialog1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类目专辑界面
 * 
 */
public class CategoryResultFragment extends KidsFragment {

	/**
	 * Tab labels for pages 0, 1 and 2, in the same order as baseSubViews.
	 */
	private TextView rankView, newView, playView;
	private ViewPager viewPager;
	/**
	 * Tapping this view toggles the right menu; it is also handed to the base class through
	 * setCanNotClickView.
	 */
	private View cannotClickView;
	private CCategoryIndexVO categoryIndexVO;

	/**
	 * The three pages, in fixed order; list index equals ViewPager position and tab index, and the
	 * adapter hands out these same instances.
	 */
	private ArrayList<CategoryResultRankSubView> baseSubViews;
	private CategoryResultController resultController;

	public CategoryRightMenu categoryRightMenu;
	/**
	 * Committed age range used for requests; the menu holds its own pending values until button1
	 * copies them here.
	 */
	public int ageOne = 0;
	public int ageTwo = 10;
	/**
	 * Written only by onPageSelected; decides which page reloads after a filter change or category
	 * switch.
	 */
	private int currentPageIndex = 0;
	SlidingMenu menu;
	private HashMap<String, String> sortmap;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them categoryIndexVO stays null and no title is set
		// here.
		if (getArguments() != null) {
			categoryIndexVO = (CCategoryIndexVO) getArguments().getSerializable("CCategoryIndexVO");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragmentView(R.layout.find_category_result);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, after the view exists, so the pages can reach it through
		// getResultController.
		resultController = new CategoryResultController(this);
		if (categoryIndexVO != null) {
			getTitleBar().setTitleBarText(categoryIndexVO.getCategory_name());
		}
		sortmap = new HashMap<String, String>();
		// Order matters: initClickListener needs cannotClickView from initLayout and
		// categoryRightMenu from setRightMenu.
		initLayout();
		setRightMenu();
		initClickListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			CCategoryIndexVO tempIndexVO = (CCategoryIndexVO) msg.getData().getSerializable("CCategoryIndexVO");
			if (tempIndexVO != null) {
				categoryIndexVO = tempIndexVO;
				getTitleBar().setTitleBarText(categoryIndexVO.getCategory_name());
				// Every page's list is emptied so none keeps albums of the previous category.
				for (int i = 0; i < baseSubViews.size(); i++) {
					baseSubViews.get(i).getAlbumList().clear();
				}
				// Moving the pager to 0 fires onPageSelected, which shows page 0; if page 0 is
				// already current no page change fires, so it is shown directly.
				if (currentPageIndex != 0) {
					viewPager.setCurrentItem(0);
				} else {
					baseSubViews.get(0).onViewShow();
				}
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onMyResume(Bundle bundle) {
		// A null bundle posts nothing; otherwise the bundle reaches the handler after 300 ms.
		if (bundle != null) {
			Message message = new Message();
			message.setData(bundle);
			handler.sendMessageDelayed(message, 300);
		}
		super.onMyResume(bundle);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Drops any pending category switch so the handler cannot touch pages being torn down
		// below.
		handler.removeCallbacksAndMessages(null);
		for (int i = 0; i < baseSubViews.size(); i++) {
			baseSubViews.get(i).getAlbumList().clear();
			baseSubViews.get(i).removeAllViews();
			baseSubViews.get(i).onDestroyView();
		}
		// Emptying the list also makes the adapter report zero pages.
		baseSubViews.clear();
		categoryIndexVO = null;
		super.onDestroy();
	}

	private void initLayout() {
		rankView = (TextView) contentLayout.findViewById(R.id.tv_category_result_rank);
		newView = (TextView) contentLayout.findViewById(R.id.tv_category_result_new);
		playView = (TextView) contentLayout.findViewById(R.id.tv_category_result_play);
		viewPager = (ViewPager) contentLayout.findViewById(R.id.vp_category_result);
		cannotClickView = contentLayout.findViewById(R.id.v_cannotclick);
		
		baseSubViews = new ArrayList<CategoryResultRankSubView>();
		// Each page gets the sort key for its tab; the third argument is the only difference
		// between them.
		baseSubViews.add(new CategoryResultRankSubView(mContext, this, "rank")); // 排行榜排序
		baseSubViews.add(new CategoryResultRankSubView(mContext, this, "update_time")); // 最近更新
		baseSubViews.add(new CategoryResultRankSubView(mContext, this, "play_num")); // 热播专辑排序
		viewPager.setAdapter(new ResultPagerAdapter());
		viewPager.setOnPageChangeListener(new ResultPagechangeListener());
		viewPager.setCurrentItem(0);
		// Page 0 is shown here because selecting the item the pager already starts on fires no
		// onPageSelected.
		baseSubViews.get(0).onViewShow();
	}

	private void initClickListener() {
		categoryRightMenu.getLine2Right().setChecked(true);
		categoryRightMenu.getLine3Right().setChecked(false);
		categoryRightMenu.getLine1Layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts from the committed ages, not the menu's pending ones;
				// confirming only relabels the menu, and ageOne/ageTwo change only when button1 is
				// pressed.
				final ChooseAgeDialog1 ageDialog = new ChooseAgeDialog1(mContext);
				ageDialog.setAge2(ageTwo);
				ageDialog.setAge1(ageOne);
				ageDialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int age1 = ageDialog.getAge1();
						int age2 = ageDialog.getAge2();
						categoryRightMenu.setRightMenuAgeLable(age1, age2);
						ageDialog.dismiss();
					}
				});
				ageDialog.setNegativeButton("取消",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ageDialog.dismiss();
					}
				});
			}
		});
		categoryRightMenu.getLine2Layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryRightMenu.getLine2Right().setChecked(true);
				categoryRightMenu.getLine3Right().setChecked(false);
			}
		});
		
		categoryRightMenu.getLine3Layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryRightMenu.getLine2Right().setChecked(false);
				categoryRightMenu.getLine3Right().setChecked(true);
			}
		});
		
		categoryRightMenu.getButton1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the menu's ages: with menu ages 3 and 6, ageOne becomes 3 and ageTwo 6,
				// all lists are cleared, and only the current page is re-requested with true; the
				// others stay empty.
				ageOne = categoryRightMenu.getAge1();
				ageTwo = categoryRightMenu.getAge2();
				rightToggle();
				for (int i = 0; i < baseSubViews.size(); i++) {
					baseSubViews.get(i).getAlbumList().clear();
				}
				baseSubViews.get(currentPageIndex).getCategoryAlbumList(true);
			}
		});
		categoryRightMenu.getButton2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightToggle();
				// Reset target is 0 to 8; starting from the initial 0 and 10, the first press
				// takes the else branch, relabels and reloads the current page.
				if (ageOne == 0 && ageTwo == 8) {
					// 已是默认年龄，只把菜单上的年龄标签恢复为当前值
					if (ageOne != categoryRightMenu.getAge1() || ageTwo != categoryRightMenu.getAge2()) {
						categoryRightMenu.setRightMenuAgeLable(ageOne, ageTwo);
					}
				} else {
					ageOne = 0;
					ageTwo = 8;
					categoryRightMenu.setRightMenuAgeLable(ageOne, ageTwo);
					for (int i = 0; i < baseSubViews.size(); i++) {
						baseSubViews.get(i).getAlbumList().clear();
					}
					baseSubViews.get(currentPageIndex).getCategoryAlbumList(true);
				}
			}
		});
		cannotClickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightToggle();
			}
		});
		setCanNotClickView(cannotClickView);
		// Tab taps only move the pager; onPageSelected then updates the highlight, the index and
		// the shown page.
		rankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		newView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		playView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});

	}

	public void setRightMenu() {
		// The menu is built once; on later calls the existing one is reused and its label is not
		// reset.
		if (categoryRightMenu == null) {
			categoryRightMenu = new CategoryRightMenu(mContext);
			categoryRightMenu.setRightMenuAgeLable(ageOne, ageTwo);
			// 隐藏 有新更新、大小 两个选项
			categoryRightMenu.getLine2Layout().setVisibility(View.GONE);
			categoryRightMenu.getLine3LayoutItem().setVisibility(View.GONE);
		}
		this.setRightMenu(categoryRightMenu);
		// 设置标题栏右边的筛选按钮背景
		getTitleBar().setTitleBarRightBackground(R.drawable.sel_nav_filter_bg);
		// The title bar's right button opens and closes the same menu.
		getTitleBar().setTitleBarRightClcik(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightToggle();
			}
		});
	}

	public CCategoryIndexVO getCategoryIndexVO() {
		return categoryIndexVO;
	}

	public void setCategoryIndexVO(CCategoryIndexVO categoryIndexVO) {
		this.categoryIndexVO = categoryIndexVO;
	}

	public CategoryResultController getResultController() {
		return resultController;
	}

	public void setResultController(CategoryResultController resultController) {
		this.resultController = resultController;
	}

	/**
	 * The selected tab gets main_back_color with white text and the other two get cf0f0f0 with
	 * c333333; an index of 3 passes the range check but matches no case, so nothing changes.
	 */
	private void setCurrentPageMark(int index) {
		if (index >= 0 && index <= 3) {
			switch (index) {
			case 0:
				rankView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
				rankView.setTextColor(mContext.getResources().getColor(R.color.white));
				newView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				newView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				playView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				playView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				break;
			case 1:
				rankView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				rankView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				newView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
				newView.setTextColor(mContext.getResources().getColor(R.color.white));
				playView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				playView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				break;
			case 2:
				rankView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				rankView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				newView.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
				newView.setTextColor(mContext.getResources().getColor(R.color.c333333));
				playView.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
				playView.setTextColor(mContext.getResources().getColor(R.color.white));

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Serves the fixed page views themselves: instantiateItem returns the view as its key, so
	 * isViewFromObject is an identity test, and destroyItem only detaches it so it can be added
	 * again.
	 */
	private class ResultPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return baseSubViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(baseSubViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(baseSubViews.get(position), 0);
			return baseSubViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private class ResultPagechangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlight, record the index, then show the page, so onViewShow runs with
			// currentPageIndex already updated.
			setCurrentPageMark(arg0);
			currentPageIndex = arg0;
			baseSubViews.get(arg0).onViewShow();
		}
	}
}
