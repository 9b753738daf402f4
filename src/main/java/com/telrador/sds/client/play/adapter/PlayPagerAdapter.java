/*
 * Supplies a ViewPager with pages from a list of ready-made views, and uses each view itself as
 * the page key.
 */
package com.telrador.sds.client.play.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views; each page is added to the pager when shown and
 * removed when destroyed.
 */
public class PlayPagerAdapter extends PagerAdapter {

    private List<View> views;

    public PlayPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returning the view makes isViewFromObject an identity test. A view can have only one
        // parent, and destroyItem removes it again so it can be re-added later.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
