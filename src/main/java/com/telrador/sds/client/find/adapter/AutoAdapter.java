/*
 * Binds search dropdown entries into rows that show an icon picked by entry type plus the entry
 * name, and sends every row tap to one shared AutoClick listener. getView stores each row's
 * SearchEntryVo as the tag of its content layout, and AutoClick reads that tag back, so a row can
 * only be handled after it has been bound. A tap opens a search result, an album play page or a CP
 * page through the hosting MainActivity, or, for the "清除搜索记录" entry, wipes the "FIND_SEARCH"
 * preferences and asks the sub view to reload its history. A list must be supplied through
 * setSearchList before the list view asks for a count.
 */
package com.telrador.sds.client.find.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.find.fragment.subview.SearchSubView;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.vo.SearchEntryVo;

import java.util.List;

/**
 * 下拉框适配器
 */
public class AutoAdapter extends BaseAdapter {
    /**
     * Owning sub view. It supplies the Context used for inflation and preferences, and the hosting
     * fragment whose activity handles navigation.
     */
    private SearchSubView searchSubView;
    private List<SearchEntryVo> searchList = null;
    private LayoutInflater inflater = null;
    /**
     * A single listener instance serves all rows. It tells rows apart by the view tag, not by
     * position.
     */
    private View.OnClickListener autoClick;

    public AutoAdapter(SearchSubView searchSubView) {
        this.searchSubView = searchSubView;
        inflater = LayoutInflater.from(this.searchSubView.getContext());
        autoClick = new AutoClick(searchSubView);

    }

    public List<SearchEntryVo> getSearchList() {
        return searchList;
    }

    /**
     * Keeps the caller's list by reference. Later changes to that list show up the next time the
     * list view reads the count and rows.
     */
    public void setSearchList(List<SearchEntryVo> searchList) {
        this.searchList = searchList;
    }

    @Override
    public int getCount() {
        // Reads the size directly, so a non-null list must already be set through setSearchList.
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry. Callers that need the entry go through
        // getSearchList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_autokey_item, null);
            viewHold = new ViewHold();
            viewHold.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_findsearch_auto_item_content);
            viewHold.iv_type = (ImageView) convertView.findViewById(R.id.iv_findsearch_auto_item_pic);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_findsearch_auto_item_content);
            // The holder is cached on the row, so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        SearchEntryVo entryVo = searchList.get(position);
        // The tag is reset on every bind because a recycled row may still carry another entry.
        // AutoClick relies on this tag.
        viewHold.ll_content.setTag(entryVo);
        if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_SEARCH) {
            viewHold.iv_type.setBackgroundResource(R.drawable.serach_type_lishi_icon);
        } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_BOOK) {
            viewHold.iv_type.setBackgroundResource(R.drawable.serach_type_work_icon);
        } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_UESR) {
            viewHold.iv_type.setBackgroundResource(R.drawable.serach_type_author_icon);
        } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_NULL) {
            // NULL-type entries are placeholder rows. The one named "无搜索记录" gets the down-arrow
            // drawable, and any other name gets the clear icon.
            if (entryVo.getName().equals("无搜索记录")) {
                viewHold.iv_type.setBackgroundResource(R.drawable.nav_search_bn_down);
            } else {
                viewHold.iv_type.setBackgroundResource(R.drawable.serach_type_clear_icon);
            }
        }
        viewHold.ll_content.setOnClickListener(autoClick);

        viewHold.tv_name.setText(entryVo.getName());

        return convertView;
    }

    private class ViewHold {
        private LinearLayout ll_content;
        private ImageView iv_type;
        private TextView tv_name;
    }

    private class AutoClick implements View.OnClickListener {
        private SearchSubView searchSubView;

        public AutoClick(SearchSubView searchSubView) {
            this.searchSubView = searchSubView;
        }

        @Override
        public void onClick(View v) {
            // This is the SearchEntryVo attached to the row in getView.
            SearchEntryVo entryVo = (SearchEntryVo) v.getTag();
            if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_SEARCH) {
                Bundle bundle = new Bundle();
                // The history keyword is passed under "KEYWORD", and the whole entry under
                // "SearchEntryVo", to SearchResultfragment.
                bundle.putString("KEYWORD", entryVo.getName());
                bundle.putSerializable("SearchEntryVo", entryVo);
                ((MainActivity) searchSubView.getKidsFragment().getActivity()).mShowFragment(SearchResultfragment.class, true, bundle);
            } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_BOOK) {
                Bundle bundle = new Bundle();
                // A book entry's id becomes the "AlbumID" argument for PlayPagerFragment.
                bundle.putInt("AlbumID", entryVo.getId());
                ((MainActivity) searchSubView.getKidsFragment().getActivity()).mShowFragment(PlayPagerFragment.class, true, bundle);
            } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_UESR) {
                //跳CP主页
                CCPUserBaseVO userBaseVO = new CCPUserBaseVO();
                // Builds a minimal user object with only the nick name and cp id filled, and
                // passes it to CPFragment under "CCPUserBaseVO".
                userBaseVO.setNick_name(entryVo.getName());
                userBaseVO.setCp_id(entryVo.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCPUserBaseVO", userBaseVO);
                ((MainActivity) searchSubView.getKidsFragment().getActivity()).mShowFragment(CPFragment.class, true, bundle);
            } else if (entryVo.getEntryType() == SearchEntryVo.ENTRYTYPE_NULL) {
                // Tapping the "无搜索记录" placeholder does nothing.
                if(entryVo.getName().equals("无搜索记录")){

                }else if(entryVo.getName().equals("清除搜索记录")){
                    // Removes every key in "FIND_SEARCH". commit finishes the write before
                    // getHistory re-reads the history, so the dropdown is rebuilt from the cleared
                    // store.
                    SharedPreferences sp = searchSubView.getContext().getSharedPreferences("FIND_SEARCH", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    editor.commit();
                    searchSubView.getHistory();
                }
            }
        }
    }
}
