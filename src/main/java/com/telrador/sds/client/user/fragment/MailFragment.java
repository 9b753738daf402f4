/*
 * Paged list of the user's system messages, loaded 20 per page, with pull-to-refresh and
 * load-more. onActivityCreated shows a progress dialog and asks for page 1. GetData passes the
 * page and a type to the controller: 0 for the first load, 1 for load more, 2 for refresh.
 * initScreen creates the adapter that LoadMore then extends and Refresh replaces, and page records
 * the last page merged into the list.
 */
package com.telrador.sds.client.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.kids.base.vo.client.userinfo.CUserSystemMessageListResult;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.user.adapter.MailAdapter;
import com.telrador.sds.client.user.controller.UserMessageController;
import com.telrador.sds.client.view.BaseListView;

public class MailFragment extends KidsFragment {
	
	private BaseListView listView;
	private ImageView imageView;
	private MailAdapter adapter;
	
	/**
	 * Last page merged into the list, starting at 1 for the first request.
	 */
	private int page=1;
	        
	private UserMessageController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("我的信箱");
		init();
		
		//控制器
		controller = new UserMessageController(this);
		
		showProgressDialog(true);
		GetData(1, 0);
	}

	@Override
	public void onDestroyView() {
		// Sends the UPUSERINIFOACTION broadcast as the view is torn down, before the superclass
		// cleanup.
		mContext.sendBroadcast(new Intent("UPUSERINIFOACTION"));
		super.onDestroyView();
	}
	
	private void init() {
		imageView = (ImageView)contentLayout.findViewById(R.id.iv_toastimage);
		listView = (BaseListView)contentLayout.findViewById(R.id.blv_baselistview);
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh reloads page 1; page is reset in Refresh once it succeeds.
				GetData(1, 2);
			}
			
			@Override
			public void onLoadMore() {		
				// page is advanced in LoadMore only once the next page has arrived, so a
				// failed page is requested again on retry.
				GetData(page + 1, 1);
			}
		});
	}
	
	
	//加载
	public void LoadMore(CUserSystemMessageListResult mResult){
		// A null list changes nothing, not even page.
		if(mResult.getUserSystemMessageList()!=null){
			page++;
			listView.stopLoadMore();
		    adapter.getUserSystemMessageList().addAll(mResult.getUserSystemMessageList());
		    adapter.notifyDataSetChanged();
		    IsLoad(mResult.getTotalCount(),adapter.getUserSystemMessageList().size());
		}
	}	
	
	//刷新
	public void Refresh(CUserSystemMessageListResult mResult){
		// Replaces the list instead of appending to it, and resets page to 1 to match.
		if(mResult.getUserSystemMessageList()!=null){
			listView.stopRefresh();
			page = 1;
			adapter.setUserSystemMessageList(mResult.getUserSystemMessageList());
			adapter.notifyDataSetChanged();
			IsLoad(mResult.getTotalCount(),adapter.getUserSystemMessageList().size());
		}
	}
	
	/**
	 * 初始化页面
	 * @param mResult
	 */
	public void  initScreen(CUserSystemMessageListResult mResult){
		
		// The adapter is created only here, on a non-null first result, and LoadMore and Refresh
		// rely on it.
		if(mResult.getUserSystemMessageList()!=null){
			imageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new MailAdapter(this, mResult.getUserSystemMessageList());
			adapter.setController(controller);
			listView.setAdapter(adapter);
			IsLoad(mResult.getTotalCount(),adapter.getUserSystemMessageList().size());
		}
		else{
			imageView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.ic_launcher);
		}
	}
	
	private void GetData(int Page,int Type){		
		CBasePageParam param = new CBasePageParam();
	    param.setPage(Page);      //页码
	    param.setPage_size(20);  //页大小
	    controller.getData(param,Type);		
	}
	
	/**
	 * Load-more is offered only while the server total is larger than the rows held: a total of 45
	 * with 40 rows enables it, and 45 of 45 turns it off.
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
	 * Stops the load-more indicator after a failed request and leaves page unchanged, so the next
	 * attempt asks for the same page.
	 */
	public void NetError(){
		listView.stopLoadMore();
	}
	
	

}
