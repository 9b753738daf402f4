/*
 * Lists CP users as rows showing an avatar, a nick name and four counts, and opens the tapped
 * user's CP page. The host KidsFragment supplies the Context, the image loader, the activity used
 * for navigation and toasts. Each row layout carries its CCPUserBaseVO as its tag, and the shared
 * BrandCLickListener reads that tag on a tap.
 */
package com.telrador.sds.client.find.adapter;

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
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.view.CircleImageView;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Host fragment. It provides mContext, imageLoader, getActivity() and showToast, which this
     * adapter uses.
     */
    private KidsFragment kidsFragment;
    private List<CCPUserBaseVO> userList;
    private BrandCLickListener brandCLickListener;

    public BrandAdapter(KidsFragment kidsFragment) {
        this.kidsFragment = kidsFragment;
        inflater = LayoutInflater.from(this.kidsFragment.mContext);
        brandCLickListener = new BrandCLickListener();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return (userList == null) ? 0 : userList.size();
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
        ViewHold viewHold;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.base_brand_item_layout, null);

            viewHold = new ViewHold();
            viewHold.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_brand_item);
            viewHold.itemImageView = (CircleImageView) convertView.findViewById(R.id.iv_brand_item);
            viewHold.itemName = (TextView) convertView.findViewById(R.id.tv_brand_item_name);
            viewHold.itemVip = (ImageView) convertView.findViewById(R.id.iv_brand_item_vip);
            viewHold.album_num = (TextView) convertView.findViewById(R.id.tv_brand_item_album_num);
            viewHold.programs_num = (TextView)convertView.findViewById(R.id.tv_brand_item_programs_num);
            viewHold.praise_num = (TextView)convertView.findViewById(R.id.tv_brand_item_praise_num);
            viewHold.subscibe_num = (TextView)convertView.findViewById(R.id.tv_brand_item_subscibe_num);

            // The holder is cached on the row so that recycled views skip the lookups.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        CCPUserBaseVO tempUserBaseVO = userList.get(position);
        // The tag is reset on every bind, because a recycled row would otherwise open the user it
        // showed before.
        viewHold.itemLayout.setTag(tempUserBaseVO);
        viewHold.itemLayout.setOnClickListener(brandCLickListener);
        //图片加载需要
        kidsFragment.imageLoader.displayImage(tempUserBaseVO.getAvatar(), viewHold.itemImageView);
        viewHold.itemName.setText(tempUserBaseVO.getNick_name());
        // Concatenating with "" turns each numeric count into text before it is set.
        viewHold.album_num.setText(""+tempUserBaseVO.getAlbum_num());
        viewHold.programs_num.setText(""+tempUserBaseVO.getPrograms_num());
        viewHold.praise_num.setText(""+tempUserBaseVO.getPraise_num());
        viewHold.subscibe_num.setText(""+tempUserBaseVO.getSubscibe_num());
        return convertView;
    }

    private class BrandCLickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The user object is read from the tag set in getView. A missing tag shows the "无效数据"
            // toast instead of navigating.
            CCPUserBaseVO userBaseVO = (CCPUserBaseVO) view.getTag();
            if (userBaseVO != null) {
                Bundle bundle = new Bundle();
				// CPFragment receives the full user object under the "CCPUserBaseVO" key.
				bundle.putSerializable("CCPUserBaseVO", userBaseVO);
				((MainActivity) kidsFragment.getActivity()).mShowFragment(CPFragment.class, true,bundle);

            } else {
                kidsFragment.showToast("无效数据");
            }
        }
    }

    private class ViewHold {
        private LinearLayout itemLayout;
        private CircleImageView itemImageView;
        private TextView itemName;
        private ImageView itemVip;
        private TextView album_num;
        private TextView programs_num;
        private TextView praise_num;
        private TextView subscibe_num;
    }

    public List<CCPUserBaseVO> getUserList() {
        return userList;
    }

    public void setUserList(List<CCPUserBaseVO> userList) {
        this.userList = userList;
    }
}
