/*
 * Wallet screen whose header shows the user's coin balance and membership days from
 * StaticConstant, above a payment log list loaded 20 per page. onActivityCreated builds the views
 * in init, then requests page 1. initScreen fills the first page or adds an empty-state footer,
 * and loadMore appends later pages. Pull-to-refresh is off, load-more is enabled only while more
 * records remain, and tapping either header row opens PayMainFragment.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.kids.base.vo.client.userinfo.CUserPayLogListResult;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.more.pay.PayMainFragment;
import com.telrador.sds.client.user.adapter.TankAdapter;
import com.telrador.sds.client.user.controller.TankController;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.view.BaseListView;

public class MineTankFragment extends KidsFragment implements View.OnClickListener{
	private BaseListView listView ;
	private View headView,footView;
	private TextView textView,coin_num,vip_num;
	private RelativeLayout layout_1,layout_2;
	private TankAdapter adapter;
	
	private TankController controller;
	
	/**
	 * Last page requested; onLoadMore increments it before sending, so it counts requests rather
	 * than pages received.
	 */
	private int page=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("我的钱罐");		
		init();	
		//控制器
		controller = new TankController(this);
		
		GetData(1,0);
	}
	
	private void init(){
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_tank_head, null);
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_tank_foot, null);
		
		listView = (BaseListView)contentLayout.findViewById(R.id.blv_baselistview);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addHeaderView(headView);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {				
				page++;
				GetData(page,1);
			}
		});
		
		textView = (TextView)headView.findViewById(R.id.mine_tank_head_mark);
		coin_num = (TextView)headView.findViewById(R.id.mine_tank_head_money_num);
		vip_num = (TextView)headView.findViewById(R.id.mine_tank_head_vip_num);
		
		layout_1 = (RelativeLayout)headView.findViewById(R.id.mine_tank_head_layout_1);
		layout_2 = (RelativeLayout)headView.findViewById(R.id.mine_tank_head_layout_2);
		
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		
		// Header values are read once here; if either level of user info is null, the coin and
		// membership texts keep their layout defaults.
		if(StaticConstant.getUserInfoResult()!=null){
			if(StaticConstant.getUserInfoResult().getUserInfo()!=null){				
				CUserInfoVO info = StaticConstant.getUserInfoResult().getUserInfo();
				coin_num.setText(""+info.getCoin());
				// No start date means never a member, a start date with no end date means expired,
				// and with both dates the remaining days come from UtilDateFormat.vipDays(end,
				// start).
				if(info.getVip_start_date()==null){
					vip_num.setText("您还没开通会员");
				}
				else{
					if(info.getVip_end_date()==null){
						vip_num.setText("您的会员已到期");
					}
					else{
						vip_num.setText("剩余"+UtilDateFormat.vipDays(info.getVip_end_date(), info.getVip_start_date())+"天");
					}
				}
				
			}
		}
		
		adapter = new TankAdapter(this);
		listView.setAdapter(adapter);
		// Load-more stays off until IsLoad finds more records than are shown.
		listView.setPullLoadEnable(false);
	}
	
	public void loadMore(CUserPayLogListResult mResult){
		if(mResult != null){
			// Appends the page's records and rechecks whether another page exists.
			adapter.getPayLogList().addAll(mResult.getPayLogList());
			adapter.notifyDataSetChanged();
			IsLoad(mResult.getTotalCount(),adapter.getPayLogList().size());
		}
	}
	
	public void initScreen(CUserPayLogListResult mResult){
		// A null list changes nothing; an empty list adds the footer as the empty state, and a
		// non-empty list clears the header mark text and fills the adapter.
		if(mResult.getPayLogList()!=null){
			if(mResult.getPayLogList().size()!=0){
				textView.setText("");
			    adapter.setPayLogList(mResult.getPayLogList());
			    adapter.notifyDataSetChanged();
			    IsLoad(mResult.getTotalCount(),adapter.getPayLogList().size());
			}
			else{
				listView.addFooterView(footView);
			}
		}
	}
	
	
	/**
	 * Example: a total of 30 with 20 rows shown enables one more load, and 30 of 30 turns
	 * load-more off.
	 */
	private void IsLoad(int totalCount,int size){
		if(totalCount<=size){
			listView.setPullLoadEnable(false);
		}
		else{
			listView.setPullLoadEnable(true);
		}
	}
	
	/**
	 * Type 0 marks the first load and 1 a load-more, as the callers in this class pass it.
	 */
	private void GetData(int Page,int Type){		
		CBasePageParam param = new CBasePageParam();
	    param.setPage(Page);      //页码
	    param.setPage_size(20);  //页大小
	    controller.getPayData(param,Type);		
	}

	/**
	 * Both header rows use this listener, and the tapped view is not checked, so either row opens
	 * PayMainFragment.
	 */
	@Override
	public void onClick(View v) {
		((MainActivity)getActivity()).mShowFragment(PayMainFragment.class, true, null);
	}

}
