/*
 * Renders album rows with a cover, a name, a rank or listener count, a program count, an age tag
 * and as many content tags as fit the row width. When there are no albums, it reports a single row
 * and returns an empty full-size TextView as a placeholder. getCount records whether data exists
 * in hasData, and getView reads that flag, so getView depends on getCount having run after the
 * latest setAlbumList. Row taps go to AlbumClickListener through the album stored as the row tag.
 * setListType switches the rank area between rank display and age display.
 */
package com.telrador.sds.client.find.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.AlbumClickListener;
import com.telrador.sds.client.utils.UtilPixelTransfrom;
import com.telrador.sds.client.view.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAlbumAdapter extends BaseAdapter {
    /**
     * 常规模式
     */
    public static final int LISTTYPE_COMMON = 0;
    /**
     * 适龄限制
     */
    public static final int LISTTYPE_AGE = 1;


    private List<CAlbumBaseVO> albumList;
    /**
     * Written by getCount and read by getView to choose between a real row and the placeholder.
     */
    private boolean hasData = false;
    private LayoutInflater inflater;
    private KidsFragment kidsFragment;
    private AlbumClickListener clickListener;
    private List<CAlbumBaseVO> deleteList;
    /**
     * Chooses what the rank area shows. The default is the common rank mode.
     */
    private int listType = LISTTYPE_COMMON;

    public CategoryAlbumAdapter(KidsFragment kidsFragment) {
        this.kidsFragment = kidsFragment;
        inflater = LayoutInflater.from(this.kidsFragment.mContext);
        clickListener = new AlbumClickListener(kidsFragment);
        deleteList = new ArrayList<CAlbumBaseVO>();
    }

    public List<CAlbumBaseVO> getAlbumList() {
        return albumList;
    }

    /**
     * Stores the list by reference. The empty or non-empty state is re-evaluated on the next
     * getCount.
     */
    public void setAlbumList(List<CAlbumBaseVO> albumList) {
        this.albumList = albumList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 1 with hasData false, which produces the placeholder row. A
        // list of 3 albums yields 3 with hasData true.
        int flag = 1;
        if (this.albumList == null || this.albumList.size() == 0) {
            flag = 1;
            hasData = false;
        } else {
            hasData = true;
            flag = this.albumList.size();
        }
        return flag;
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
        View view = null;
        if (hasData) {
            ViewHold viewHold;
            // The placeholder TextView has no tag. A recycled placeholder therefore gets a freshly
            // inflated row instead of a failed cast to ViewHold.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.base_special_item_layout, null);
                viewHold = new ViewHold();
                viewHold.itemlayout = (LinearLayout) convertView.findViewById(R.id.ll_special_item);
                viewHold.image = (ImageView) convertView.findViewById(R.id.iv_special_item_image);
                viewHold.name = (TextView) convertView.findViewById(R.id.tv_special_item_name);
                viewHold.mark_pic = convertView.findViewById(R.id.v_special_item_rank_pic);
                viewHold.hot = (TextView) convertView.findViewById(R.id.tv_special_item_rank);
                viewHold.num = (TextView) convertView.findViewById(R.id.tv_special_item_count);
                viewHold.ageTag = (TextView) convertView.findViewById(R.id.tv_special_item_agetag);
                viewHold.contextTag = (LinearLayout) convertView.findViewById(R.id.ll_special_item_tags);
                viewHold.collectionCheckBox = (CheckBox) convertView.findViewById(R.id.collection_item_chekBox);
                convertView.setTag(viewHold);
                // In age mode the count text is centred. This only happens when a row is inflated,
                // so the mode should be set before rows are created, because recycled rows keep
                // their old layout params.
                if (listType == LISTTYPE_AGE) {
                    LinearLayout.LayoutParams hotLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    hotLayoutParams.gravity = Gravity.CENTER;
                    viewHold.hot.setLayoutParams(hotLayoutParams);
                }
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Clears the tags left from the row's previous binding before new ones are added.
            viewHold.contextTag.removeAllViews();
            // Tag space is the display width minus 130dp. For example, a width of 1080px at
            // density 3 leaves 1080 - 390 = 690px.
            int width = this.kidsFragment.diaplayWidth - UtilPixelTransfrom.dip2px(kidsFragment.mContext, 130);
            CAlbumBaseVO albumBaseVO = albumList.get(position);
            ArrayList<String> taglist = new ArrayList<String>();
            // Flattens tag_list, a list of String arrays, into one list. A null list or a null
            // array contributes nothing.
            for (int i = 0; (albumBaseVO.getTag_list() != null && i < albumBaseVO.getTag_list().size()); i++) {
                for (int j = 0; (albumBaseVO.getTag_list().get(i) != null && j < albumBaseVO.getTag_list().get(i).length); j++) {
                    taglist.add(albumBaseVO.getTag_list().get(i)[j]);
                }
            }
            // Greedy fit: each tag's width is subtracted, and the tag is added only if the
            // remaining width stays at or above zero, after which a 10dp gap is also subtracted.
            // From 690px at density 3, tags of 200, 300 and 200px leave 490 (add, then 460), then
            // 160 (add, then 130), then -70, which stops the loop.
            for (int i = 0; (taglist != null && i < taglist.size()); i++) {
                TagTextView tempTagView = new TagTextView(kidsFragment.mContext);
                tempTagView.setTagText(taglist.get(i));
                width -= UtilPixelTransfrom.getViewWidt(tempTagView);
                if (width >= 0) {
                    viewHold.contextTag.addView(tempTagView);
                    width -= UtilPixelTransfrom.dip2px(kidsFragment.mContext, 10);
                } else {
                    break;
                }

            }
            viewHold.itemlayout.setTag(albumBaseVO);
            viewHold.itemlayout.setOnClickListener(clickListener);
            kidsFragment.imageLoader.displayImage(albumBaseVO.getCover(), viewHold.image);
            viewHold.name.setText(albumBaseVO.getAlbum_name());
            // LISTTYPE_COMMON shows the album rank with the rank drawable. LISTTYPE_AGE shows the
            // listening count followed by "人" with the age drawable.
            switch (listType) {
                case LISTTYPE_COMMON:
                    viewHold.hot.setText("" + albumBaseVO.getRank());
                    viewHold.mark_pic.setBackgroundResource(R.drawable.item_rank);
                    break;
                case LISTTYPE_AGE:
                    viewHold.hot.setText(albumBaseVO.getListening_num() + "人");
                    viewHold.mark_pic.setBackgroundResource(R.drawable.item_age);
                    break;
            }
            viewHold.num.setText("节目: " + albumBaseVO.getPrograms_num());
            viewHold.ageTag.setText(albumBaseVO.getAlbum_age());
            view = convertView;
        } else {
            // Placeholder for the empty state. It fills the list area and has no text or tag.
            view = new TextView(kidsFragment.mContext);
            android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
        return view;
    }

    private class ViewHold {
        private LinearLayout itemlayout;
        private ImageView image;
        private TextView name;
        private View mark_pic;
        private TextView hot;
        private TextView num;
        private TextView ageTag;
        private LinearLayout contextTag;
        private CheckBox collectionCheckBox;
    }

    /**
     * Only affects rows bound afterwards. The centring in getView happens only when a row is first
     * inflated.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

}
