/*
 * Feeds the six fixed entries of the "mine" home list, pairing each icon with its label and a text
 * colour chosen by position. imgs and name are parallel arrays and getCount uses imgs.length, so
 * both must keep the same length and order. The unread dots come from static state: the downloads
 * entry shows one while StaticConstant.downMap is non-empty, and the subscriptions entry shows one
 * while the subscription dynamic count is above zero.
 */
package com.telrador.sds.client.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.StaticConstant;

public class MineHomeAdapter extends BaseAdapter{
	
	/**
	 * Index order must match name and the colour cases in getView, for example position 0 is
	 * downloads and position 5 is subscriptions.
	 */
	private int[] imgs = new int[]{R.drawable.myhome_xiazai,R.drawable.myhome_shoucang,R.drawable.myhome_zuijin,R.drawable.myhome_goumai,R.drawable.myhome_qianguan,R.drawable.myhome_dingyue};
	private String[] name = new String[]{"我的下载","我的收藏","最近收听","我的购买","我的钱罐","我的订阅"};
	private Context context;
	private LayoutInflater inflater;
	
	public MineHomeAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private class ViewHolder{
		ImageView imageView;
		TextView textView;
		TextView unreadMark;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_home_item, null);
			holder.unreadMark = (TextView) convertView.findViewById(R.id.mine_home_item_unreadmark);
			holder.imageView = (ImageView) convertView.findViewById(R.id.mine_home_item_img);
			holder.textView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(imgs[position]);
		// Hidden on every bind so a recycled view never keeps another position's dot; cases 0 and
		// 5 may turn it back on.
		holder.unreadMark.setVisibility(View.GONE);
		switch (position) {
		case 0:
			holder.textView.setTextColor(context.getResources().getColor(R.color.m89c93e));
			if(StaticConstant.downMap!=null&&StaticConstant.downMap.size()>0){
				holder.unreadMark.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			holder.textView.setTextColor(context.getResources().getColor(R.color.mfabb4c));
			break;
		case 2:
			holder.textView.setTextColor(context.getResources().getColor(R.color.m80c0ff));
			break;
		case 3:
			holder.textView.setTextColor(context.getResources().getColor(R.color.mf56969));
			break;
		case 4:
			holder.textView.setTextColor(context.getResources().getColor(R.color.mf273b8));
			break;
		case 5:
			holder.textView.setTextColor(context.getResources().getColor(R.color.maf8dc2));
			if(StaticConstant.dynamicResult!=null&&StaticConstant.dynamicResult.getSubscibe_dynamic()>0){
				holder.unreadMark.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		holder.textView.setText(name[position]);
		return convertView;
	}

}
