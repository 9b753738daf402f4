/*
 * Shows the user's subscription list in a pull-to-refresh list, loading 20 items per page through
 * the controller. getData works out the page number from how many items are already held. The list
 * field is exposed through a getter and setter, and showData, stopLoad and setLoadEnable update
 * the list view. A receiver registered in onCreateView reloads page 1 when "UPDATECPLISTACTION" is
 * broadcast. onDestroyView unregisters it and broadcasts "UPUSERUNREADACTION".
 */
package com.telrador.sds.client.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.adapter.SubscribeAdapter;
import com.telrador.sds.client.user.controller.SubscribeController;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订阅的列表 Fragment
 */
public class SubscribeFragment extends KidsFragment{
	private BaseListView listView;
	private ImageView imageView;
	private List<CCPUserBaseVO> subscibeList;
	private SubscribeController controller;
	private SubscribeAdapter adapter;
	/**
	 * This receiver is registered in onCreateView and unregistered in onDestroyView, and the two
	 * calls must stay paired.
	 */
	private UpateDataReceiver dataReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		//数据更新广播
		dataReceiver = new UpateDataReceiver();
		IntentFilter updateFilter = new IntentFilter("UPDATECPLISTACTION");
		mContext.registerReceiver(dataReceiver, updateFilter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("我的订阅");
		init();
		// getData calls the controller, so the controller must exist before the first load.
		controller = new SubscribeController(this);
		getData(true);
	}
	
	private void init() {
		listView = (BaseListView) contentLayout.findViewById(R.id.blv_baselistview);
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getData(true);
			}
			
			@Override
			public void onLoadMore() {
				getData(false);
			}
		});
		imageView = (ImageView) contentLayout.findViewById(R.id.iv_toastimage);
		setToastImage(imageView);
	}
	
	/**
	 * 获取CP
	 * 
	 * @param isRefresh 是否刷新
	 */
	public void getData(boolean isRefresh) {
		if (subscibeList == null) {
			subscibeList = new ArrayList<CCPUserBaseVO>();
		}
		// The next page comes from the held count. For example, 40 items gives ceil(2.0)+1 = 3, 45
		// items gives ceil(2.25)+1 = 4, and an empty list gives 1.
		int page = (int) (Math.ceil(subscibeList.size() * 1d / 20d) + 1);
		if(isRefresh){
			page = 1;
		}else if(page == 1){
			// A load-more on an empty list is turned into a refresh, so the controller treats it
			// as a first load.
			isRefresh = true;
		}
		CBasePageParam param = new CBasePageParam();
		param.setPage(page);
		param.setPage_size(20);
		controller.getData(param, isRefresh);
	}
	
	/** 获取CP列表 */
	public List<CCPUserBaseVO> getSubscibeList() {
		return subscibeList;
	}

	/** 设置CP列表 */
	public void setSubscibeList(List<CCPUserBaseVO> subscibeList) {
		this.subscibeList = subscibeList;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(dataReceiver !=null)
			mContext.unregisterReceiver(dataReceiver);
		// Dropping the adapter makes the next showData build a fresh one for the recreated list
		// view.
		adapter = null;
		Intent countIntent = new Intent("UPUSERUNREADACTION");
		mContext.sendBroadcast(countIntent);
	}
	
	/**
	 * 显示CP列表
	 */
	public void showData() {
		// The adapter is created once per view, and later loads only swap its list and notify it.
		if(adapter == null){
			adapter = new SubscribeAdapter(this, subscibeList);
			listView.setAdapter(adapter);
		}else{
			adapter.setSubscibeList(subscibeList);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void stopLoad() {
		// Both the footer and header indicators are stopped, whichever load was running.
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	
	public void setLoadEnable(boolean isEnable){
		listView.setPullLoadEnable(isEnable);
	}
	
	//内部类，收到广播后刷新数据
	private class UpateDataReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any update broadcast reloads from page 1, whatever page was shown before.
			getData(true);
		}
	}
}
