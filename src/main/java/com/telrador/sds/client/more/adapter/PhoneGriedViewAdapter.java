/*
 * Feeds a grid with four fixed recharge options, each pairing a price with a coin amount written
 * into the cell texts. setPosition stores a one-based selection. getView paints the matching cell
 * with the selected background and shows its bottom image, while every other cell gets the plain
 * background with the image hidden. The adapter holds no data list, so getItem and getItemId
 * return placeholders.
 */
package com.telrador.sds.client.more.adapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.sds.client.R;

public class PhoneGriedViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int location;
	public PhoneGriedViewAdapter(FragmentActivity activity) {
		inflater = LayoutInflater.from(activity);
	}


	@Override
	public int getCount() {
		
		// Always four cells, matching the four position branches in getView.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= inflater.inflate(R.layout.payment_gridview_item_ktgold, null);
			viewHolder.ll_payment_ktgold=(RelativeLayout) convertView.findViewById(R.id.ll_payment_ktgold);
			viewHolder.tv_payment_ktgold_number=(TextView) convertView.findViewById(R.id.tv_payment_ktgold_number);
			viewHolder.tv_payment_ktgold_product=(TextView) convertView.findViewById(R.id.tv_payment_ktgold_product);
			viewHolder.bottomImage=(ImageView) convertView.findViewById(R.id.bottom_imgage);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions 0 to 3 map to prices 30, 50, 100 and 300 and to coin amounts 30, 60, 150 and
		// 600.
		if(position==0){
			viewHolder.tv_payment_ktgold_number.setText("30");
			viewHolder.tv_payment_ktgold_product.setText("30\n金币");}
		if(position==1){
			viewHolder.tv_payment_ktgold_number.setText("50");
			viewHolder.tv_payment_ktgold_product.setText("60\n金币");}
		if(position==2){
			viewHolder.tv_payment_ktgold_number.setText("100");
			viewHolder.tv_payment_ktgold_product.setText("150\n金币");
		}
		if(position==3){
			viewHolder.tv_payment_ktgold_number.setText("300");
			viewHolder.tv_payment_ktgold_product.setText("600\n金币");
		}
		// location is one-based: setPosition(2) highlights position 1, and 0 highlights no cell.
		if(location==position+1){
			viewHolder.ll_payment_ktgold.setBackgroundColor(Color.parseColor("#b24d62"));
			viewHolder.bottomImage.setVisibility(View.VISIBLE);
		}else{
			// Unselected cells are reset as well, since a recycled view may still carry the
			// selected background and visible image.
			viewHolder.ll_payment_ktgold.setBackgroundColor(Color.parseColor("#ff6e8d"));
			viewHolder.bottomImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder{
		TextView tv_payment_ktgold_number;
		TextView tv_payment_ktgold_product;
		RelativeLayout ll_payment_ktgold;
		ImageView bottomImage;
	}
	
	public void setPosition(int position){
		this.location =position;
	}

}
