/*
 * Supplies six fixed sub menu tabs for the find page. It highlights the tab at currentIndex with a
 * visible mark and the main_back_color text colour, and greys the others. Each tab's position is
 * stored as the tag of its name TextView. A tap moves the attached ViewPager to that position, so
 * the order of the labels must line up with the pager's page order.
 */
package com.telrador.sds.client.find.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;

import java.util.ArrayList;

/**
 * 发现页子菜单适配器
 */
public class FindFragmentSubMuneAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<String> subMenuList;
    private Context mContext;
    /**
     * Index of the highlighted tab. It is read only while rows are bound in getView.
     */
    private int currentIndex = 0;
    /**
     * Optional. Without it, tab taps have no effect.
     */
    private ViewPager viewPager;
    private MenuClickListener menuClickListener;

    public FindFragmentSubMuneAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        subMenuList = new ArrayList<String>();
        // List order defines each tab's position, and that position is the page index sent to the
        // ViewPager.
        subMenuList.add("推荐");
        subMenuList.add("专区");
        subMenuList.add("分类");
        subMenuList.add("排行");
        subMenuList.add("同龄在听");
        subMenuList.add("最新故事");
        menuClickListener = new MenuClickListener();
    }


    @Override
    public int getCount() {
        return subMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHold tagHold;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.find_main_findsubview_tageitem, null);
            tagHold = new TagHold();
            tagHold.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_findsubmenu_tags_item);
            tagHold.tagName = (TextView) convertView.findViewById(R.id.tv_findsubmenu_tags_item_tagname);
            tagHold.tagMark = convertView.findViewById(R.id.v_findsubmenu_tags_item_tagmark);
            convertView.setTag(tagHold);
        } else {
            tagHold = (TagHold) convertView.getTag();
        }
        // Uses INVISIBLE rather than GONE for unselected tabs, so the mark keeps its space and the
        // tab layout does not shift.
        if (position == currentIndex) {
            tagHold.tagMark.setVisibility(View.VISIBLE);
            tagHold.tagName.setTextColor(mContext.getResources().getColor(R.color.main_back_color));
        } else {
            tagHold.tagMark.setVisibility(View.INVISIBLE);
            tagHold.tagName.setTextColor(mContext.getResources().getColor(R.color.c666666));

        }
        // The position is stored as a boxed Integer, which MenuClickListener unboxes on a tap.
        tagHold.tagName.setTag(position);
        tagHold.tagName.setOnClickListener(menuClickListener);
        tagHold.tagName.setText(subMenuList.get(position));
        return convertView;
    }

    private class TagHold {
        private LinearLayout tagLayout;
        private TextView tagName;
        private View tagMark;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index. The highlight changes when rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }


    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the tab position set in getView, then moves the pager to it if one is
            // attached.
            int position = (Integer) v.getTag();
            if (getViewPager() != null) {
                getViewPager().setCurrentItem(position);
            }
        }
    }
}
