/*
 * Adapts a list of CCommentVO comments to rows showing avatar, nickname, time and text, reusing
 * each row's views through a tag holder. Rows are inflated with the hosting KidsFragment's
 * context, and avatars load through the shared ImageLoader with the fragment's user image options.
 * While building rows it also sums the heights of newly inflated ones, which callers read through
 * getLayoutHeight. addList and setList change the data without notifying the list, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.telrador.sds.client.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.album.CCommentVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.view.CircleImageView;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<CCommentVO> list;
    /**
     * Running total in pixels; it only grows and is never reset, not even by setList.
     */
    private int layoutHeight;

    private KidsFragment fragment;

    public CommentsListAdapter(KidsFragment fragment, List<CCommentVO> commentList) {
        this.fragment = fragment;
        this.list = commentList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the comment object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewhold hold = null;
        if (convertView == null) {
            hold = new Viewhold();
            convertView = LayoutInflater.from(fragment.mContext).inflate(R.layout.play_item_comments_list, null);
            hold.userImage = (CircleImageView) convertView.findViewById(R.id.iv_play_item_comments_list_user_image);
            hold.userName = (TextView) convertView.findViewById(R.id.iv_play_item_comments_list_user_name);
            hold.time = (TextView) convertView.findViewById(R.id.iv_play_item_comments_list_time);
            hold.content = (TextView) convertView.findViewById(R.id.iv_play_item_comments_list_content);
            // Counts only newly inflated rows; each is measured first because it has not been
            // laid out yet.
            convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layoutHeight += convertView.getMeasuredHeight();
            convertView.setTag(hold);
        } else {
            hold = (Viewhold) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps the previous comment's
        // data.
        imageLoader.displayImage(list.get(position).getAvatar(), hold.userImage, fragment.getUserImageOptions());
        hold.userName.setText(list.get(position).getNickname());
        // Shows only the first 19 characters of the creation time; a shorter string throws
        // IndexOutOfBoundsException.
        hold.time.setText(list.get(position).getCreate_time().subSequence(0, 19));
        hold.content.setText(list.get(position).getContent());
        return convertView;
    }

    /**
     * Appends to the current list, which must be non-null and modifiable.
     */
    public void addList(List<CCommentVO> commentsResultList) {
        list.addAll(commentsResultList);
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * Empties the old list before replacing it, so a caller still holding that list object finds
     * it cleared.
     */
    public void setList(List<CCommentVO> commentsResultList) {
        this.list.clear();
        this.list = commentsResultList;
    }

    private class Viewhold {
        public CircleImageView userImage;
        public TextView userName;
        public TextView time;
        public TextView content;
    }

}
