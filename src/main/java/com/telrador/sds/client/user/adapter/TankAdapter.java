package com.telrador.sds.client.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.userinfo.CUserPayLogVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.user.fragment.MineTankFragment;

import java.util.List;

public class TankAdapter extends BaseAdapter {
	private List<CUserPayLogVO> payLogList;
	private MineTankFragment fragment;

	public List<CUserPayLogVO> getPayLogList() {
		return payLogList;
	}

	public TankAdapter(MineTankFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void setPayLogList(List<CUserPayLogVO> payLogList) {
		this.payLogList = payLogList;
	}

	@Override
	public int getCount() {
		return payLogList == null ? 0 : payLogList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mine_tank_item, null);
			holder.number = (TextView) view.findViewById(R.id.mine_tank_item_number);
			holder.time = (TextView) view.findViewById(R.id.mine_tank_item_time);
			holder.product = (TextView) view.findViewById(R.id.mine_tank_item_product);
			holder.money = (TextView) view.findViewById(R.id.mine_tank_item_money);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		holder.number.setText("订单号：" + payLogList.get(position).getOrder_sn());
		holder.time.setText("充值时间：" + payLogList.get(position).getCreate_time());
		holder.money.setText("充值金额：" + payLogList.get(position).getPrice());
		holder.product.setText("充值产品：" + payLogList.get(position).getOrder_info());
		return view;
	}

	private class ViewHolder {
		TextView number;
		TextView time;
		TextView money;
		TextView product;
	}
}
