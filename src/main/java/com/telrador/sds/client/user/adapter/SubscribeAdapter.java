package com.telrador.sds.client.user.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.user.fragment.SubscribeFragment;
import com.telrador.sds.client.utils.UtilSharedPreferences;
import com.telrador.sds.client.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeAdapter extends BaseAdapter {
	private List<CCPUserBaseVO> subscibeList;
	private SubscribeFragment fragment;
	private ItemClickListener clickListener;
	private Map<Integer, Integer> unreadMap;

	public List<CCPUserBaseVO> getSubscibeList() {
		return subscibeList;
	}

	public void setSubscibeList(List<CCPUserBaseVO> subscibeList) {
		this.subscibeList = subscibeList;
	}

	public SubscribeAdapter(SubscribeFragment fragment, List<CCPUserBaseVO> subscibeList) {
		this.fragment = fragment;
		this.subscibeList = subscibeList;
		unreadMap = new HashMap<Integer, Integer>();
		clickListener = new ItemClickListener();
	}

	@Override
	public int getCount() {
		return subscibeList == null ? 0 : subscibeList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mine_subscribe_item, null);
			holder.img = (CircleImageView) view.findViewById(R.id.mine_subscribe_item_img);
			holder.unreadMrak = (TextView) view.findViewById(R.id.mine_subscribe_item_unreadmark);
			holder.name = (TextView) view.findViewById(R.id.mine_subscribe_item_name);
			holder.album_num = (TextView) view.findViewById(R.id.mine_subscribe_item_album);
			holder.program_num = (TextView) view.findViewById(R.id.mine_subscribe_item_program);
			holder.ds_num = (TextView) view.findViewById(R.id.mine_subscribe_item_ds);
			holder.dingyue_num = (TextView) view.findViewById(R.id.mine_subscribe_item_dingyue);
			holder.layout = (RelativeLayout) view.findViewById(R.id.mine_subscribe_item_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CCPUserBaseVO userBaseVO = subscibeList.get(position);
		long lastTime = UtilSharedPreferences.getInstance(fragment.mContext).getInt("CCPUserBaseVO" + userBaseVO.getCp_id(), 0);
		if (userBaseVO.getAlbum_update_time_second() > lastTime) {
			unreadMap.put(userBaseVO.getCp_id(), userBaseVO.getCp_id());
			holder.unreadMrak.setVisibility(View.VISIBLE);
		} else {
			holder.unreadMrak.setVisibility(View.GONE);
		}
		fragment.imageLoader.displayImage(userBaseVO.getAvatar(), holder.img, fragment.getUserImageOptions());
		holder.name.setText(userBaseVO.getNick_name());
		holder.album_num.setText("专辑："+userBaseVO.getAlbum_num());
		holder.program_num.setText("节目："+userBaseVO.getPrograms_num());
		holder.ds_num.setText("打赏："+userBaseVO.getPraise_num());
		holder.dingyue_num.setText("订阅："+userBaseVO.getSubscibe_num());
		holder.layout.setTag(userBaseVO);
		holder.layout.setOnClickListener(clickListener);
		return view;
	}

	private class ViewHolder {
		CircleImageView img;
		TextView unreadMrak;
		TextView name;
		TextView album_num;
		TextView program_num;
		TextView ds_num;
		TextView dingyue_num;
		RelativeLayout layout;
	}

	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CCPUserBaseVO userBaseVO = (CCPUserBaseVO) v.getTag();
			if (userBaseVO != null) {
				UtilSharedPreferences.getInstance(fragment.mContext).setInt("CCPUserBaseVO" + userBaseVO.getCp_id(), userBaseVO.getAlbum_update_time_second());
				unreadMap.remove(userBaseVO.getCp_id());
				notifyDataSetChanged();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CCPUserBaseVO", userBaseVO);
				((MainActivity) fragment.getActivity()).mShowFragment(CPFragment.class, true, bundle);
			} else {
				fragment.showToast("无效数据");
			}
		}
	}
}
