/*
 * Hosts four album result lists as swipeable pages under a row of four text tabs, each page a
 * SearchResultAlbumSubView built once in the constructor with its own sort key. Tapping a tab
 * moves the ViewPager, and the page-change listener then recolors the tabs, records
 * currentPageIndex and calls onViewShow on the newly selected page. currentPageIndex is shared
 * state: onViewShow and clearData use it to forward to whichever page is on screen. The
 * baseSubViews list is the only source of pages for the adapter, so its order fixes which tab maps
 * to which page.
 */
package com.telrador.sds.client.find.fragment.subview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAlbumView extends BaseSubView {

    /**
     * Pager whose page index matches both the tab index and the index in baseSubViews.
     */
    private ViewPager viewPager;
    /**
     * Index of the page last reported selected; starts at 0 to match the pager's default current
     * item.
     */
    private int currentPageIndex = 0;
    private TextView menuTextView0;
    private TextView menuTextView1;
    private TextView menuTextView2;
    private TextView menuTextView3;
    private View menuIndicatorView0;
    private View menuIndicatorView1;
    private View menuIndicatorView2;
    private View menuIndicatorView3;
    /**
     * Page views in tab order; they are created once and reused, so each keeps its loaded albums
     * when swiped away and back.
     */
    private List<SearchResultAlbumSubView> baseSubViews;
    private Context mContext;
    private LayoutInflater inflater;
    private View albumView;

    public SearchResultAlbumView(Context context, KidsFragment fragment) {
        super(context, fragment);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups in initLayout search the inflated children.
        albumView = inflater.inflate(R.layout.find_searchresult_sublayout, this);
        baseSubViews = new ArrayList<>();
        // One sub view per tab, in tab order, each given its own sort key string; they are added
        // before initLayout so the adapter set there can report all four pages.
        baseSubViews.add(new SearchResultAlbumSubView(context, fragment, ""));
        baseSubViews.add(new SearchResultAlbumSubView(context, fragment, "rank"));
        baseSubViews.add(new SearchResultAlbumSubView(context, fragment, "update_time"));
        baseSubViews.add(new SearchResultAlbumSubView(context, fragment, "play_num"));
        // initLayout must run before initListener, which attaches click handlers to the tab views
        // found there.
        initLayout();
        initListener();
    }

    private void initLayout() {
        menuTextView0 = (TextView) albumView.findViewById(R.id.tv_findsearchresult_sub_menu0);
        menuTextView1 = (TextView) albumView.findViewById(R.id.tv_findsearchresult_sub_menu1);
        menuTextView2 = (TextView) albumView.findViewById(R.id.tv_findsearchresult_sub_menu2);
        menuTextView3 = (TextView) albumView.findViewById(R.id.tv_findsearchresult_sub_menu3);
        menuIndicatorView0 = albumView.findViewById(R.id.v_findsearchresult_sub_menu0);
        menuIndicatorView1 = albumView.findViewById(R.id.v_findsearchresult_sub_menu1);
        menuIndicatorView2 = albumView.findViewById(R.id.v_findsearchresult_sub_menu2);
        menuIndicatorView3 = albumView.findViewById(R.id.v_findsearchresult_sub_menu3);
        viewPager = (ViewPager) albumView.findViewById(R.id.vp_findsearchresult);
        // Every later page switch, from a tab tap or a swipe, goes through
        // ResultPagechangeListener.onPageSelected.
        viewPager.setAdapter(new ResultPagerAdapter());
        viewPager.setOnPageChangeListener(new ResultPagechangeListener());
    }

    private void initListener() {
        // Each tab only moves the pager; highlighting and showing the page happen in
        // onPageSelected, so taps and swipes share one path.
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
        menuTextView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);

            }
        });
    }

    /**
     * Forwards the show event to the page on screen only, so the other pages stay idle; the base
     * handling runs afterwards.
     */
    @Override
    public void onViewShow() {
        if (baseSubViews != null && baseSubViews.get(currentPageIndex) != null)
            baseSubViews.get(currentPageIndex).onViewShow();
        super.onViewShow();
    }

    /**
     * Every page is destroyed, including those currently detached from the pager, since all of
     * them are held in baseSubViews.
     */
    @Override
    public void onDestroyView() {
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
        // Empties every page's album list but keeps the views; with isShow true the page on screen
        // is shown again, while the other pages are shown only when next selected.
        for (int i = 0; i < baseSubViews.size(); i++) {
            baseSubViews.get(i).getAlbumList().clear();
        }
        if (isShow && baseSubViews.get(currentPageIndex) != null)
            baseSubViews.get(currentPageIndex).onViewShow();
    }

    /**
     * Unlike clearData, this also strips each page's child views and destroys it, and shows no
     * page again afterwards.
     */
    public void clearView() {
        for (int i = 0; i < baseSubViews.size(); i++) {
            baseSubViews.get(i).getAlbumList().clear();
            baseSubViews.get(i).removeAllViews();
            baseSubViews.get(i).onDestroyView();
        }
    }

    /**
     * Adapter over the fixed, prebuilt page views; the page view itself is returned as the page
     * key.
     */
    private class ResultPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return baseSubViews.size();
        }

        /**
         * Only detaches the view; the instance stays in baseSubViews and is added back unchanged
         * when the page returns.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(baseSubViews.get(position));
        }

        /**
         * Adds the stored view for this position rather than building one, and returns it so
         * isViewFromObject can match by identity.
         */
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

        /**
         * Order: tab marks first, then the index that onViewShow and clearData read, then
         * onViewShow on the new page. Example: a swipe from page 0 to page 2 highlights tab 2,
         * sets currentPageIndex to 2 and shows the page built with the update_time key.
         */
        @Override
        public void onPageSelected(int arg0) {
            setCurrentPageMark(arg0);
            currentPageIndex = arg0;
            baseSubViews.get(arg0).onViewShow();
        }

    }

    /**
     * Indexes outside 0 to 3 are ignored. For a valid index exactly one tab gets main_back_color
     * with its indicator VISIBLE, while the other three get c333333 with their indicators GONE.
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
                menuTextView3.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView3.setVisibility(View.GONE);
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
                menuTextView3.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView3.setVisibility(View.GONE);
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
                menuTextView3.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
                menuIndicatorView3.setVisibility(View.GONE);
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
                menuTextView3.setTextColor(mContext.getResources().getColor(
                        R.color.main_back_color));
                menuIndicatorView3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
