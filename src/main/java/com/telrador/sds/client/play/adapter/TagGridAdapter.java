/*
 * Shows tags from up to two string groups as a grid, remembering for each tag which group it came
 * from. Tapping a tag from the first group opens the category result screen named by the tag, and
 * tapping one from the second opens a search with the tag as its query. The host Context must be a
 * MainActivity, because clicks cast it to open those fragments.
 */
package com.telrador.sds.client.play.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.category.CCategoryIndexVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.find.fragment.CategoryResultFragment;
import com.telrador.sds.client.find.fragment.SearchResultfragment;
import com.telrador.sds.client.vo.SearchEntryVo;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseAdapter {
    private List<String> tagList = new ArrayList<String>();
    //0代表分类标签 1代表搜索标签
    private List<Integer> type = new ArrayList<Integer>();
    /**
     * Applied only when a row view is inflated, so setting it after views exist changes only views
     * inflated later.
     */
    private LinearLayout.LayoutParams params;
    private Context activity;

    /**
     * 数据关联适配器
     */
    public TagGridAdapter(Context context, List<String[]> list) {
        this.activity = context;
        if (list != null && list.size() > 0) {
            // Only groups 0 and 1 are read. For example, groups [a, b], [c] and [d] give tags a,
            // b, c with types 0, 0, 1, and d is dropped.
            for (int i = 0; i < list.size() && i <= 1; i++) {
                for (String s : list.get(i)) {
                    tagList.add(s);
                    type.add(i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return tagList == null ? 0 : tagList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagGridHolder holder;
        if (convertView == null) {
            holder = new TagGridHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.play_item_infoview_taglist, null);
            holder.tag = (TextView) convertView.findViewById(R.id.tv_item_play_tag);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.ll_play_item_infoview_taglist);
            if (params != null) {
                holder.layout.setLayoutParams(params);
            }
            // One listener per inflated view; it reads the position from the layout's tag, which
            // is reset on every bind below.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 条目被复用时以当前绑定的位置为准
                    int index = (Integer) v.getTag();
                    // 跳转到分类标签
                    if (type.get(index) == 0) {
                        CCategoryIndexVO indexVO = new CCategoryIndexVO();
                        indexVO.setCategory_name(tagList.get(index));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CCategoryIndexVO", indexVO);
                        ((MainActivity) activity).mShowFragment(CategoryResultFragment.class,
                                true, bundle);
                    }
                    // 跳转到搜索进行搜索
                    if (type.get(index) == 1) {
                        SearchEntryVo searchEntryVo = new SearchEntryVo();
                        searchEntryVo.setName(tagList.get(index));
                        searchEntryVo.setEntryType(SearchEntryVo.ENTRYTYPE_SEARCH);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SearchEntryVo", searchEntryVo);
                        ((MainActivity) activity).mShowFragment(SearchResultfragment.class, true,
                                bundle);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (TagGridHolder) convertView.getTag();
        }
        holder.tag.setText(tagList.get(position));
        // Rebinding the tag each time lets the shared click listener act on this row's tag rather
        // than the one the recycled view first showed.
        holder.layout.setTag(position);
        return convertView;
    }

    private class TagGridHolder {
        private TextView tag;
        private LinearLayout layout;
    }

    public LinearLayout.LayoutParams getParams() {
        return params;
    }

    public void setParams(LinearLayout.LayoutParams params) {
        this.params = params;
    }
}
