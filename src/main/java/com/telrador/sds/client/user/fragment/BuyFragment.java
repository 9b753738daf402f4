/*
 * Shows the user's purchased albums in a list with pull-to-refresh and load-more, 20 per page.
 * GetData works out the next page from how many albums are held and passes it with a clear flag to
 * BuyController, which is built in onActivityCreated before the first request. The albumList,
 * exposed through a getter and setter, is what showData binds to the adapter. stopLoad and
 * setLoadEnable control the list's loading states.
 */
package com.telrador.sds.client.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBasePageParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.find.adapter.CategoryAlbumAdapter;
import com.telrador.sds.client.user.controller.BuyController;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：我的购买fragment
 * 
 */
public class BuyFragment extends KidsFragment {
	private BuyController controller;//控制类
	private BaseListView listView;//专辑
	private List<CAlbumBaseVO> albumList;//专辑列表
	private CategoryAlbumAdapter adapter;//专辑适配器
	private ImageView imageView;//图片
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		setFragmentView(R.layout.base_xlistview);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitleBarText("我的购买");
		init();
		// Must exist before GetData, which calls it immediately.
		controller=new BuyController(this);
		GetData(true);
	}
	
	/**
	 * 初始化视图
	 */
	private void init(){
		listView=(BaseListView)contentLayout.findViewById(R.id.blv_baselistview);
		listView.setXListViewListener(new BaseListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				GetData(true);
			}
			@Override
			public void onLoadMore() {
				GetData(false);
			}
		});
		imageView=(ImageView)contentLayout.findViewById(R.id.iv_toastimage);
		setToastImage(imageView);
	}
	
	/**
	 * 获取购买数据
	 */
	public void GetData(boolean clearData){
		if(albumList==null){
			albumList=new ArrayList<CAlbumBaseVO>();
		}
		int size=albumList.size();
		// The next page comes from the count held. 0 albums gives page 1, 20 gives 2, and 25 gives
		// 1 + ceil(1.25) = 3.
		int page=(int) (1+Math.ceil((double)size/(double)20));//下一页
		if(clearData){//是否清除数据
			page=1;
		}
		// Page 1 always means a fresh list, so a load-more with no albums held is sent as a
		// clearing load.
		if(page==1){
			clearData=true;
		}
		CBasePageParam param=new CBasePageParam();
		param.setPage(page);
		param.setPage_size(20);
		controller.getData(param,clearData);
	}
	public List<CAlbumBaseVO> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<CAlbumBaseVO> albumList) {
		this.albumList = albumList;
	}
	/**
	 * @description:显示购买列表
	 */
	public void showData(){
		// The first call creates and attaches the adapter. Later calls rebind albumList, which may
		// be a new list after setAlbumList, and then notify the adapter.
		if(adapter==null){
			adapter=new CategoryAlbumAdapter(this);
			adapter.setAlbumList(albumList);
			listView.setAdapter(adapter);
		}else{
			adapter.setAlbumList(albumList);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * @description:停止加载
	 */
	public void stopLoad(){
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	/**
	 * Turns pull-up load-more on or off for the list.
	 */
	public void setLoadEnable(boolean enable){
		listView.setPullLoadEnable(enable);//加载更多
	}
}
