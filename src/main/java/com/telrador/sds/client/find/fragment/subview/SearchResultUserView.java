/*
 * Hosts three brand user result lists as swipeable pages under tabs, reusing the four-tab layout
 * of the album results with its fourth tab hidden and two tabs relabeled. Each page is a
 * SearchResultUserSubview built once in the constructor with its own sort key. A tab tap moves the
 * ViewPager; the page-change listener then recolors the tabs, records currentPageIndex and calls
 * onViewShow on the new page, which fetches users if that page's list is empty. onViewShow and
 * clearData act on the page at currentPageIndex.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultUserView extends BaseSubView {

    private ViewPager viewPager;
    /**
     * Index of the page last reported selected, which is also the index into baseSubViews.
     */
    private int currentPageIndex = 0;
    private TextView menuTextView0;
    private TextView menuTextView1;
    private TextView menuTextView2;
    private View menuIndicatorView0;
    private View menuIndicatorView1;
    private View menuIndicatorView2;
    /**
     * Page views in tab order, reused across swipes so each keeps its fetched users.
     */
    private List<SearchResultUserSubview> baseSubViews;
    private Context mContext;
    private LayoutInflater inflater;
    private View userView;
    private RelativeLayout menuLayout3;

    public SearchResultUserView(Context context, KidsFragment fragment) {
        super(context, fragment);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so lookups on userView find the inflated children.
        userView = inflater.inflate(R.layout.find_searchresult_sublayout, this);
        baseSubViews = new ArrayList<>();
        // Sort keys in tab order; the list is filled before initLayout sets the adapter that
        // reports its size.
        baseSubViews.add(new SearchResultUserSubview(context, fragment, ""));
        baseSubViews.add(new SearchResultUserSubview(context, fragment, "subscibe_num"));
        baseSubViews.add(new SearchResultUserSubview(context, fragment, "praise_num"));
        initLayout();
        initListener();
    }

    private void initLayout() {
        // The shared layout has four tabs; the fourth is hidden because only three pages exist.
        menuLayout3 = (RelativeLayout) userView.findViewById(R.id.rv_findsearchresult_sub_menu3);
        menuLayout3.setVisibility(GONE);
        menuTextView0 = (TextView) userView.findViewById(R.id.tv_findsearchresult_sub_menu0);
        menuTextView1 = (TextView) userView.findViewById(R.id.tv_findsearchresult_sub_menu1);
        menuTextView2 = (TextView) userView.findViewById(R.id.tv_findsearchresult_sub_menu2);
        // Tabs 1 and 2 are relabeled here; tab 0 keeps the text from the layout.
        menuTextView1.setText("订阅");
        menuTextView2.setText("打赏");
        menuIndicatorView0 = userView.findViewById(R.id.v_findsearchresult_sub_menu0);
        menuIndicatorView1 = userView.findViewById(R.id.v_findsearchresult_sub_menu1);
        menuIndicatorView2 = userView.findViewById(R.id.v_findsearchresult_sub_menu2);
        viewPager = (ViewPager) userView.findViewById(R.id.vp_findsearchresult);
        viewPager.setAdapter(new ResultPagerAdapter());
        viewPager.setOnPageChangeListener(new ResultPagechangeListener());
    }

    private void initListener() {
        // Taps only move the pager; highlighting and loading run in onPageSelected.
        menuTextView0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);

            }
        });
        menuTextView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);

            }
        });
        menuTextView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);

            }
        });
    }

    /**
     * Forwards the show event to the visible page only, which fetches its first page if its list
     * is empty; the base handling runs afterwards.
     */
    @Override
    public void onViewShow() {
        if (baseSubViews != null && baseSubViews.get(currentPageIndex) != null)
            baseSubViews.get(currentPageIndex).onViewShow();
        super.onViewShow();
    }

    @Override
    public void onDestroyView() {
        // Destroys all three pages, including those detached from the pager.
        for (int i = 0; i < baseSubViews.size(); i++) {
            baseSubViews.get(i).onDestroyView();
        }
        super.onDestroyView();
    }

    /**
     * 清空tab页面数据
     *
     * @param isShow 是否在本界面显示，如果是，那需要初始化一下新的tab数据
     */
    public void clearData(boolean isShow) {
        // Clears every page's user list; with isShow true the visible page is shown again and, its
        // list now empty, fetches page 1 afresh, while the others refetch when next selected.
        for (int i = 0; i < baseSubViews.size(); i++) {
            baseSubViews.get(i).getUserList().clear();
        }
        if (isShow && baseSubViews.get(currentPageIndex) != null)
            baseSubViews.get(currentPageIndex).onViewShow();
    }

    /**
     * Unlike clearData, this also removes each page's child views and destroys it, and triggers no
     * reload.
     */
    public void clearView() {
        for (int i = 0; i < baseSubViews.size(); i++) {
            baseSubViews.get(i).getUserList().clear();
            baseSubViews.get(i).removeAllViews();
            baseSubViews.get(i).onDestroyView();
        }
    }

    /**
     * Adapter over the three prebuilt pages; each page view doubles as its own key.
     */
    private class ResultPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return baseSubViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view only; it stays in baseSubViews with its data and is reattached
            // when the page returns.
            container.removeView(baseSubViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the stored view and returns it, so isViewFromObject matches by identity.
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

        /**
         * Example: selecting page 1 highlights tab 1, sets currentPageIndex to 1 and calls
         * onViewShow on the page built with the subscibe_num key, which loads users if it has
         * none.
         */
        @Override
        public void onPageSelected(int arg0) {
            setCurrentPageMark(arg0);
            currentPageIndex = arg0;
            baseSubViews.get(arg0).onViewShow();
        }

    }

    /**
     * Indexes outside 0 to 3 are ignored; for 0 to 2 the matching tab gets main_back_color and a
     * visible indicator while the others get c333333 and hidden indicators, and 3 gives all three
     * tabs the unselected look.
     */
    private void setCurrentPageMark(int index) {
        if (index < 0 || index > 3) {
            return;
        }
        switch (index) {
            case 0:
                menuTextView0.setTextColor(mContext.getResources().getColor(
                        R.color.main_back_color));
                menuIndicatorView0.setVisibility(View.VISIBLE);
                menuTextView1.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView1.setVisibility(View.GONE);
                menuTextView2.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView2.setVisibility(View.GONE);
                break;
            case 1:
                menuTextView0.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView0.setVisibility(View.GONE);
                menuTextView1.setTextColor(mContext.getResources().getColor(
                        R.color.main_back_color));
                menuIndicatorView1.setVisibility(View.VISIBLE);
                menuTextView2.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView2.setVisibility(View.GONE);
                break;
            case 2:
                menuTextView0.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView0.setVisibility(View.GONE);
                menuTextView1.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView1.setVisibility(View.GONE);
                menuTextView2.setTextColor(mContext.getResources().getColor(
                        R.color.main_back_color));
                menuIndicatorView2.setVisibility(View.VISIBLE);
                break;
            case 3:
                menuTextView0.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView0.setVisibility(View.GONE);
                menuTextView1.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView1.setVisibility(View.GONE);
                menuTextView2.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
