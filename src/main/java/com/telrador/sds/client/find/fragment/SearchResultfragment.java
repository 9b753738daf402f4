/*
 * Shows search results on two pages, albums at index 0 and users at index 1, in a CustomViewPager
 * whose scrolling is turned off, so only the two tab labels switch pages. The SearchEntryVo from
 * the arguments, or from a later onMyResume bundle, sets the title and picks the starting page by
 * its entry type. A CategoryRightMenu opened from the title bar holds the album filters: age
 * range, category and sort order. Confirming copies them into sortmap, ageOne, ageTwo and rank and
 * calls clearData(true) on the album view. The filter controls act only while currentPageIndex is
 * 0, and onPageSelected keeps that value in step with the pager.
 */
package com.telrador.sds.client.find.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.controller.ChooseRankController;
import com.telrador.sds.client.find.fragment.subview.BaseSubView;
import com.telrador.sds.client.find.fragment.subview.SearchResultAlbumView;
import com.telrador.sds.client.find.fragment.subview.SearchResultUserView;
import com.telrador.sds.client.view.CategoryRightMenu;
import com.telrador.sds.client.view.ChooseAgeDialog1;
import com.telrador.sds.client.view.ChooseRankDialog;
import com.telrador.sds.client.view.CustomViewPager;
import com.telrador.sds.client.vo.SearchEntryVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 *	
 */
public class SearchResultfragment extends KidsFragment {
	private TextView button_spcial;
	private TextView button_brand;
	private CustomViewPager viewPager;
	/**
	 * Overlay that closes the right menu when tapped; it is handed to the base class through
	 * setCanNotClickView.
	 */
	private View canNotClick;

	private List<BaseSubView> views;
	private SearchResultAlbumView spcialView;
	private SearchResultUserView brandView;
	
	public CategoryRightMenu rightMenu;// 分类右侧菜单
	private ChooseRankController rankController;
	public ChooseRankDialog chooseRankDialog;
	public Map<String,String> pramaMap;
	public SearchEntryVo searchEntryVo;
	/**
	 * Set only in onPageSelected; the filter handlers read it to ignore taps while the user page
	 * is shown.
	 */
	private int currentPageIndex = 0;// 当前页数，0专辑，1用户
	/**
	 * Age range and category applied to the album results; in this class they change only on
	 * confirm or reset, not when the age dialog's own confirm button is pressed.
	 */
	public int ageOne = 0;
	public int ageTwo = 10;
	public String rank = "全部";
	/**
	 * Holds the "Sort_field" key: "rank" by default, or "update_time" when the 最新 row is checked
	 * at confirm or reset time.
	 */
	private HashMap<String, String> sortmap;
	
	private LayoutInflater inflater;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) 
			searchEntryVo = (SearchEntryVo) getArguments().getSerializable("SearchEntryVo");		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setFragmentView(R.layout.find_searchresultfragment);
		// The controller is created here, before onActivityCreated, so it already exists when the
		// category row is first tapped.
		rankController = new ChooseRankController(this);
		this.inflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pramaMap = new HashMap<String, String>();
		if(searchEntryVo!=null)
		getTitleBar().setTitleBarText(searchEntryVo.getName());
		// sortmap and the menu must exist before initListener attaches handlers to rightMenu's
		// rows. initLayout runs before setRightMenu because setRightMenu uses the canNotClick view
		// found there.
		sortmap=new HashMap<String, String>();
		sortmap.put("Sort_field", "rank");
		initLayout();
		setRightMenu();
		initListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onMyResume(Bundle bundle) {
		// Only a bundle carrying a SearchEntryVo restarts the search. The sort field goes back to
		// "rank", both result views get clearData(true), and the page matching the entry type is
		// selected and shown. ageOne, ageTwo and rank keep their current values.
		if(bundle!=null&&bundle.getSerializable("SearchEntryVo")!=null){
			searchEntryVo = (SearchEntryVo) bundle.getSerializable("SearchEntryVo");
			if(searchEntryVo!=null){
				 getTitleBar().setTitleBarText(searchEntryVo.getName());
				sortmap=new HashMap<String, String>();
				sortmap.put("Sort_field", "rank");
				brandView.clearData(true);
				spcialView.clearData(true);
			if(searchEntryVo.getEntryType()==SearchEntryVo.ENTRYTYPE_UESR){
				viewPager.setCurrentItem(1);
				views.get(1).onViewShow();
				}
			else{
				viewPager.setCurrentItem(0);
				views.get(0).onViewShow();
				}
			}
		}
		super.onMyResume(bundle);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		// Both views have their data cleared with clearData(false) before their views are cleared.
		spcialView.clearData(false);
		brandView.clearData(false);
		spcialView.clearView();
		brandView.clearView();
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	
	/**
	 * 初始化布局
	 */
	private void initLayout() {
		button_spcial = (TextView) contentLayout.findViewById(R.id.tv_searchresult_special);
		// Only the album tab's background is set up front; full tab styling comes from
		// setCurrentPageMark on page changes.
		button_spcial.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
		button_brand = (TextView) contentLayout.findViewById(R.id.tv_searchresult_brand);
		viewPager = (CustomViewPager) contentLayout.findViewById(R.id.vp_searchresult);
		// With swiping off, pages change only through setCurrentItem, called from the tabs or
		// chosen by the entry type.
		viewPager.setCanScroll(false);
		canNotClick=contentLayout.findViewById(R.id.v_cannotclick);
		views = new ArrayList<BaseSubView>();
		
		spcialView = new SearchResultAlbumView(mContext, this);
		brandView = new SearchResultUserView(mContext, this);
		
		views.add(spcialView);//专辑
		views.add(brandView);//用户
		
		viewPager.setAdapter(new SearchPagerAdapter());
		viewPager.setOnPageChangeListener(new SearchPagechangeListener());
		// Without a SearchEntryVo, no page is selected here and neither view's onViewShow is
		// called.
		if (searchEntryVo != null) {
			if (searchEntryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_UESR) {
				// 进入用户页面
				viewPager.setCurrentItem(1);
				views.get(1).onViewShow();
			} else {
				viewPager.setCurrentItem(0);
				views.get(0).onViewShow();
			}
		}
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 切换tab
		button_spcial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});
		button_brand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});
		rightMenu.getLine1Layout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The age dialog's confirm only updates the menu's age label; ageOne and ageTwo
				// are read back from the menu when button1 is pressed.
				if (currentPageIndex == 0) {
					final ChooseAgeDialog1 ageDialog = new ChooseAgeDialog1(mContext);
					ageDialog.setAge2(ageTwo);
					ageDialog.setAge1(ageOne);
					ageDialog.setPositiveButton("确定", new OnClickListener() {
					
						@Override
						public void onClick(View arg0) {
							int age1 = ageDialog.getAge1();
							int age2 = ageDialog.getAge2();
							rightMenu.setRightMenuAgeLable(age1, age2);						
							ageDialog.dismiss();
						}
					});
					ageDialog.setNegativeButton("取消", new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ageDialog.dismiss();						
						}
					});
				}
				
			}
		});
		rightMenu.getLine4Layout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentPageIndex == 0) {
					showToast("选择分类");
					// The first tap goes through rankController; once chooseRankDialog has been
					// assigned, later taps show that dialog again.
					if (chooseRankDialog == null) {
						rankController.showChooseRankDialog();
					} else {
						chooseRankDialog.show();
					}
				}
			}
		});
		rightMenu.getLine2Layout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rows 2 and 3 act as a pair of exclusive choices: checking one unchecks the
				// other, and the checked one decides the sort field on confirm or reset.
				rightMenu.getLine2Right().setChecked(true);
				rightMenu.getLine3Right().setChecked(false);
			}
		});
		rightMenu.getLine3Layout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rightMenu.getLine3Right().setChecked(true);
				rightMenu.getLine2Right().setChecked(false);
			}
		});
		// 确定
		rightMenu.getButton1().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Worked example: with row 3 checked, Sort_field becomes "update_time"; with row 2
				// checked or neither, it becomes "rank". The menu closes through rightToggle on
				// both pages, but the filters apply only on the album page.
				if (currentPageIndex == 0) {
					if (rightMenu.getLine2Right().isChecked()) 
						sortmap.put("Sort_field", "rank");
					else if (rightMenu.getLine3Right().isChecked())
						sortmap.put("Sort_field", "update_time");
					else
						sortmap.put("Sort_field", "rank");
					
					ageOne = rightMenu.getAge1();
					ageTwo = rightMenu.getAge2();
					rank = rightMenu.getRank();
					spcialView.clearData(true);
				}
				rightToggle();
			}
		});
		// 重置
		rightMenu.getButton2().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentPageIndex == 0) {
					if (rightMenu.getLine2Right().isChecked()) 
						sortmap.put("Sort_field", "rank");
					else if (rightMenu.getLine3Right().isChecked())
						sortmap.put("Sort_field", "update_time");
					else
						sortmap.put("Sort_field", "rank");

					// Reset sets the age range to 0 and 8 and the category to 全部, and updates the
					// menu's label and row text to match. It keeps whichever sort row is checked.
					ageOne = 0;
					ageTwo = 8;
					rightMenu.setRightMenuAgeLable(ageOne, ageTwo);	
					
					rank = "全部";
					rightMenu.setRank(rank);
					rightMenu.getLine4Right().setText(rank);
					
					spcialView.clearData(true);
				}
				rightToggle();
			}
		});
	}
	
	/**
	 * 设置右侧菜单
	 */
	private void setRightMenuView(int index){
		// Page 0 shows the title bar's right filter button and page 1 hides it with INVISIBLE, so
		// the filter menu can only be opened from the album page.
		if (index >= 0  &&  index <= 1) {
			switch (index) {
			case 0:
				this.getTitleBar().getRightLayout().setVisibility(View.VISIBLE);
				break;
			case 1:
				this.getTitleBar().getRightLayout().setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 设置选项标签颜色
	 */
	private void setCurrentPageMark(int index) {
		// Gives the selected tab the main colour with white text and the other tab grey with dark
		// text; any index other than 0 or 1 changes nothing.
		if (index >= 0  &&  index <= 1) {
			switch (index) {
				case 0:
					button_spcial.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
					button_spcial.setTextColor(mContext.getResources().getColor(R.color.white));
					button_brand.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					button_brand.setTextColor(mContext.getResources().getColor(R.color.c333333));
					break;
				case 1:
					button_spcial.setBackgroundColor(mContext.getResources().getColor(R.color.cf0f0f0));
					button_spcial.setTextColor(mContext.getResources().getColor(R.color.c333333));
					button_brand.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
					button_brand.setTextColor(mContext.getResources().getColor(R.color.white));
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 自定义PagerAdapter
	 * 
	 *	
	 */
	private class SearchPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the stored subview, which stays in views. instantiateItem re-adds it
			// and returns the view itself as the key, so isViewFromObject compares by identity.
			container.removeView(views.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * ViewPager监听器
	 * 
	 *	
	 */
	private class SearchPagechangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		/**
		 * currentPageIndex is set before onViewShow, so the filter handlers already see the new
		 * page when the view is notified.
		 */
		@Override
		public void onPageSelected(int position) {
			setCurrentPageMark(position);
			setRightMenuView(position);
			currentPageIndex = position;
			views.get(position).onViewShow();
		}
	}
	
	/**
	 * Builds the menu only when rightMenu is null, showing the category row and renaming row 3 to
	 * 最新. The title bar button and its handler are set on every call, and both that button and the
	 * overlay open or close the menu through rightToggle.
	 */
	public void setRightMenu() {
		if(rightMenu == null){
			rightMenu = new CategoryRightMenu(mContext);
			rightMenu.getLine4LayoutItem().setVisibility(View.VISIBLE);
			rightMenu.getLine3Left().setText("最新");
			canNotClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					rightToggle();
				}
			});
			setCanNotClickView(canNotClick);
		}
		setRightMenu(rightMenu);
		getTitleBar().setTitleBarRightBackground(R.drawable.sel_nav_filter_bg);
		getTitleBar().setTitleBarRightClcik(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rightToggle();
			}
		});
	}
}
