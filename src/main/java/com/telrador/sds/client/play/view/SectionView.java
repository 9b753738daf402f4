/*
 * Shows one album's programs as a list in pages of 20, with a footer that holds next and previous
 * buttons and a "page/total" counter. The constructor only stores the fragment, and init() must
 * run before updateView, because updateView uses the list, the list data and the counter that
 * init() sets up; init() also registers a broadcast receiver on the fragment's context. updateView
 * picks the page and the total page count, and updatePage copies that page's slice of programs
 * into showList for the adapter. An item click sends a delayed TOSCROLLERINDEX broadcast, which
 * the receiver turns into a list selection, and slide broadcasts from the list hide or show the
 * fragment's play controls. UnRegisterReceiver and onDestroyView release the receivers, the
 * adapter and the fragment.
 */
package com.telrador.sds.client.play.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.adapter.SectionListAdapter;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.view.BaseListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 专辑项目目录显示的界面
 *
 */
public class SectionView extends LinearLayout {
	/**
	 * Album now shown. When it is null the footer buttons do nothing.
	 */
	private CAlbumInfoVO albumInfo;

	//listview 相关
	private BaseListView listView;
	private SectionListAdapter adapter;
	private View sectionView;
	
	/**
	 * page is 1-based and is the page shown now. totalPageNum is set in updateView and bounds the
	 * next button.
	 */
	private int page = 1 , totalPageNum;
	
	//	listview和adapter显示的集合
	private List<CProgramsVO> showList;
	private PlayPagerFragment fragment;
	/**
	 * Becomes true only at the end of init(), and callers read it through getInitStatus.
	 */
	private Boolean initCompleteStatus = false;
	
	private ShowMiniReceiver playLayoutReceiver;
	
	/**
	 * The same action string is used to send the scroll broadcast and to filter for it, so this
	 * view's receiver gets its own item clicks.
	 */
	private String TOSCROLLERINDEX = "TOSCROLLERINDEX";
	
	private RelativeLayout backgroundLayout;
	private View footerView;
	private ImageView next_button , previous_button; 
	private TextView pageNum;
	/**
	 * Lets updateView add the footer back only when it was removed, so it is never added twice.
	 */
	private boolean footerRemoved = false;
	
	public SectionView(PlayPagerFragment fragment) {
		super(fragment.mContext);
		initCompleteStatus = false;
		this.fragment = fragment;
	}
	
	public void init(){
		listView = new BaseListView(fragment.mContext);
		showList = new ArrayList<CProgramsVO>();
		// initLayout must run first because initListener attaches the listener to buttons found in
		// the inflated footer.
		initLayout();
		initListener();
		initCompleteStatus = true;
	}

	private void initListener() {
		ClickListener clickListener = new ClickListener();
		next_button.setOnClickListener(clickListener);
		previous_button.setOnClickListener(clickListener);
		listView.setPullLoadEnable(true);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseListView.UPSLIDE);
		filter.addAction(BaseListView.DOWNSLIDE);
		filter.addAction(TOSCROLLERINDEX);
		playLayoutReceiver = new ShowMiniReceiver();
		// Registered on the fragment's context, so UnRegisterReceiver must be called before that
		// context goes away.
		fragment.mContext.registerReceiver(playLayoutReceiver, filter);
	}

	private void initLayout() {
		LayoutInflater inflater = LayoutInflater.from(fragment.mContext);
		sectionView = inflater.inflate(R.layout.play_view_section, this);
		backgroundLayout = (RelativeLayout) sectionView.findViewById(R.id.rl_play_section_view);
		listView = (BaseListView) sectionView.findViewById(R.id.lv_play_section_listview);
		listView.setPullRefreshEnable(false);
		listView.setNoDataFooterViewShowEnable(false);
		// The footer is inflated with no parent and then attached to the list as a list footer.
		footerView = inflater.inflate(R.layout.play_view_section_list_footer,null);
		next_button = (ImageView) footerView.findViewById(R.id.play_view_section_list_footer_next);
		previous_button = (ImageView) footerView.findViewById(R.id.play_view_section_list_footer_previous);
		pageNum = (TextView) footerView.findViewById(R.id.play_view_section_list_footer_page_num);
		listView.addFooterView(footerView);
	}
	
	public void updateView(CAlbumInfoVO albumInfo,boolean isChangePage){
		this.albumInfo = albumInfo;
		int num = 0;
		// A null album shows the error background through initDefult and leaves the list and page
		// untouched.
		if(this.albumInfo == null){
			initDefult();
			return;
		}
		// A page change starts from page 1, but the playing-album check below can still move it.
		if(isChangePage){
			page = 1;
		}

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		if(albumInfo.getProgramsList().size() < 20){
			num = albumInfo.getProgramsList().size();
			listView.setPullLoadEnable(false);
		} else {
			num = 20;
		}
		showList.clear();
		for (int i = 0; i < num; i++) {
			showList.add(albumInfo.getProgramsList().get(i));
		}
		
		// The adapter and its click callback are made once; later calls only swap in the new album
		// and list.
		if (adapter == null) {
			adapter = new SectionListAdapter(fragment, albumInfo);
			listView.setAdapter(adapter);
			adapter.setList(showList);
			SectionListAdapter.ItemClickCallBack itemClickCallBack = new SectionListAdapter.ItemClickCallBack() {

				@Override
				public void callBack(int index) {
					fragment.showPlayControlLayout();
					final int i = index;
					final Context ctx = fragment.mContext;
					// Out-of-range indexes send nothing. The broadcast goes out 500 ms later from
					// a background thread, and the receiver then selects that row.
					if(index > -1 && index < adapter.getCount()){
						new Thread() {
							
							
							@Override
							public void run() {
								try {
									Thread.sleep(500L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(TOSCROLLERINDEX);
								intent.putExtra("index", i);
								ctx.sendBroadcast(intent);
								super.run();
							}
							
						}.start();		
					}
				}
			};
			adapter.setItemClickCallBack(itemClickCallBack);
		} else {
			adapter.setAlbumInfo(albumInfo);
			adapter.setList(showList);
		}
		
		if (albumInfo.getAlbum_id() == StaticConstant.getPlayingVO().getAlbumInfo().getAlbum_id()) {
			// Pages hold 20 programs each and position is 0-based, so position 45 opens page 3 and
			// position 20 page 2. This only runs when the shown album is the one now playing.
			page = AppData.position / 20 + 1;
			if (page == 0) {
				page = 1;
			}
		}
		// For example, 45 programs give ceil(2.25) = 3 pages and 40 give exactly 2.
		totalPageNum = (int) Math.ceil(albumInfo.getProgramsList().size() * 1.0/ 20.0);
		pageNum.setText(page + "/" + totalPageNum);
		// With one page or none the footer is removed, so the next and previous buttons can no
		// longer be clicked. It is added back when an album with more pages is shown.
		if(totalPageNum <= 1){
			listView.removeFooterView(footerView);
			footerRemoved = true;
		} else if(footerRemoved){
			listView.addFooterView(footerView);
			footerRemoved = false;
		}
		// Clears the error background that initDefult may have set.
		backgroundLayout.setBackgroundDrawable(null);
		updatePage();
	}
	
	/**
	 * 显示多选
	 */
	public void showMultiChoice(){
		if(adapter != null){
			adapter.showMultiChoice();
		}
	}
	
	/**
	 * 取消多选
	 */
	public void cancleMultiChoice(){
		if(adapter != null){
			adapter.cancleMultiChoice();
		}
	}
	
	/**
	 * 全选
	 */
	public void selectAll(){
		if(adapter != null){
			adapter.selectAll();
		}
	}
	
	/**
	 * 多选操作
	 */
	public void ensureMultiChoice(){
		if(adapter != null){
			adapter.ensureMultiChoice();
		}
	}
	
	public SectionListAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Besides the refresh, the adapter's markDown is called on every notify.
	 */
	public void notifyDataSetChanged(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
			adapter.markDown();
		}
	}
	
	/**
	 * 分页显示
	 */
	private void updatePage(){
		showList.clear();
		// Page 3 gives 40..59, and with 45 programs endIndex is clipped to 44, so five items are
		// shown. If startIndex is at or past the size, the loop adds nothing and the page is
		// empty.
		int startIndex = (page - 1) * 20;
		int endIndex = page * 20 - 1;
		if(endIndex >= albumInfo.getProgramsList().size() - 1){
			endIndex = albumInfo.getProgramsList().size() - 1;
		}
		for (int i = startIndex; startIndex < albumInfo.getProgramsList().size() && i <= endIndex; i++) {
			showList.add(albumInfo.getProgramsList().get(i));
		}
		adapter.setList(showList);
		adapter.notifyDataSetChanged();
		pageNum.setText(page + "/" + totalPageNum);
	}
	
	
	
	/**
	 * Releases the adapter's receiver and this view's receiver. Android's unregisterReceiver
	 * throws if the receiver is not registered, so this belongs once per init().
	 */
	public void UnRegisterReceiver(){
		if(adapter != null){
			adapter.UnRegisterReceiver();
		}
		if(playLayoutReceiver != null){
			fragment.mContext.unregisterReceiver(playLayoutReceiver);
		}
	}
	
	public Boolean getInitStatus(){
		return initCompleteStatus;
	}
	 
	/**
	 * Inflates the layout only if init() has not already done so, then shows the error background.
	 */
	public void initDefult(){
		if(sectionView == null){
			sectionView = LayoutInflater.from(fragment.mContext).inflate(R.layout.play_view_section, this);
			backgroundLayout = (RelativeLayout) sectionView.findViewById(R.id.rl_play_section_view);
		}
		backgroundLayout.setBackgroundResource(R.drawable.network_error);
	}
 
	private class ShowMiniReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(BaseListView.UPSLIDE)){
				fragment.hidePlayControlLayout();
			}
			if(action.equals(BaseListView.DOWNSLIDE)){
				fragment.showPlayControlLayout();
			}
			if(action.equals(TOSCROLLERINDEX)){
				int index = intent.getIntExtra("index", -1);
				// The index is checked again here because the list may have changed during the 500
				// ms delay.
				if(index > -1 && index < adapter.getCount()){
					listView.setSelection(index);
				}
			}
		}
	}
	
	/**
	 * After this the adapter, list and fragment are gone, so updateView and the click handlers can
	 * no longer be used.
	 */
	public void onDestroyView(){
		if(adapter != null){
			adapter.setItemClickCallBack(null);
			adapter = null;
		}
		if(showList != null){
			showList.clear();
			showList = null;
		}
		this.removeAllViews();
		fragment = null;
	}
		
	/**
	 * Moves one page at a time within 1..totalPageNum. A step outside that range shows a toast and
	 * keeps the current page.
	 */
	private class ClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(albumInfo == null){
				return ;
			}
			int temp = 1;
			switch (v.getId()) {
			case R.id.play_view_section_list_footer_next:
				temp = page + 1;
				if (temp > totalPageNum) {
					fragment.showToast("\u8fd9\u662f\u6700\u540e\u4e00\u9875");
				} else {
					page = temp;
					updatePage();
				}
				break;
			case R.id.play_view_section_list_footer_previous:
				temp = page - 1;
				if(temp < 1){
					fragment.showToast("\u8fd9\u662f\u7b2c\u4e00\u9875");
				}else{
					page = temp;
					updatePage();
				}
				break;
			default:
				break;
			}
		}
	}
	
	 
}
