/*
 * Binds downloaded albums to list rows and relays row clicks to pause, resume, delete or open an
 * album. Each row shows counts of finished and unfinished programs, a circular progress ring and a
 * status button. The constructor indexes album and program objects into bookMap and sectionMap,
 * passes programs in status 1 or 2 to the download controller, and registers a receiver listener.
 * Progress and completion callbacks find the indexed program, copy its status, call refushStatus
 * on its album and redraw; a list-changed callback refetches every album and rebuilds both maps.
 * Multi-choice mode collects ticked albums in deleteList until ensure or cancle ends it, and
 * UnRegisterReceiver stops the receiver started in the constructor.
 */
package com.telrador.sds.client.user.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.controller.DownLoadController;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownloadAlbumResult;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.user.controller.DownAlbumController;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.user.fragment.DownProgramFragment;
import com.telrador.sds.client.user.view.DeleteDialog;
import com.telrador.sds.client.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownAlbumAdapter extends BaseAdapter {

	/**
	 * Controls whether the status label is shown; showMultiChoice clears it and cancle sets it
	 * again.
	 */
	private boolean isShowStatus = true;
	private boolean isDelete ;
	/**
	 * When true, getView shows the checkboxes and hides the control button and progress ring on
	 * every row.
	 */
	private boolean multiChoiceIsOn;
	
	/**
	 * Albums keyed by album id as text; only albums with a non-null program list are put in, so
	 * callbacks for any other album change nothing.
	 */
	private Map<String, DownloadAlbumVO> bookMap = new HashMap<String, DownloadAlbumVO>();
	/**
	 * Programs keyed as album id, underscore, program id, e.g. album 12 and program 7 give "12_7".
	 * The values are the same objects the albums hold, so a status set here is what the album's
	 * refushStatus sees.
	 */
	private Map<String, DownloadProgramVO> sectionMap = new HashMap<String, DownloadProgramVO>();
	
	private List<DownloadAlbumVO> downList;
	/**
	 * Albums ticked in multi-choice mode; getView reads it for the check state and ensure deletes
	 * what it holds.
	 */
	private List<DownloadAlbumVO> deleteList;
	private ImageLoader imageLoader;
	private DownLoadController downLoadController;
	private DownAlbumFragment fragment;
	private DownAlbumClickListener onClickListener;
	
	
	
	/**
	 * Replaces only the list reference; bookMap and sectionMap are not rebuilt here.
	 */
	public void setDownList(List<DownloadAlbumVO> downList) {
		this.downList = downList;
	}

	/**
	 * The fragment's imageLoader must be set before the adapter is built, and downloadData must
	 * not be null, since it is iterated here even though getCount allows a null list.
	 */
	public DownAlbumAdapter(DownAlbumFragment fragment, List<DownloadAlbumVO> downloadData) {
		this.fragment = fragment;
		this.downList = downloadData;
		this.isDelete = false;
		imageLoader = this.fragment.imageLoader;
		deleteList = new ArrayList<DownloadAlbumVO>();
		onClickListener = new DownAlbumClickListener();
		List<DownloadProgramVO> tempList = new ArrayList<DownloadProgramVO>();
		for (DownloadAlbumVO downloadAlbumVO : downloadData) {
			List<DownloadProgramVO> articleList = downloadAlbumVO.getProgramList();
			// refushStatus is called on each album, even one with no program list that is left out
			// of both maps.
			downloadAlbumVO.refushStatus();
			if(articleList != null){
				bookMap.put(String.valueOf(downloadAlbumVO.getAlbum_id()), downloadAlbumVO);
				for (DownloadProgramVO downloadProgramVO : articleList) {
					sectionMap.put(downloadProgramVO.getAlbum_id() +"_"+ downloadProgramVO.getProgram_id(), downloadProgramVO);
					// Only programs in status 1 or 2, which rows label as downloading and waiting,
					// are gathered for the service.
					if(2 == downloadProgramVO.getStatus() || 1 == downloadProgramVO.getStatus()){
						tempList.add(downloadProgramVO);
					}
				}
			}
		}
		
		CDownLoadParam param = new CDownLoadParam();
		// A new album object only wraps the gathered programs to fit the parameter downLoadService
		// takes; if none matched, it carries an empty list.
		DownloadAlbumVO downloadAlbumVO = new DownloadAlbumVO();
		downloadAlbumVO.setProgramList(tempList);
		param.setDownloadAlbumVO(downloadAlbumVO);
		downLoadController = new DownLoadController(fragment);
		downLoadController.downLoadService(param);
		// The receiver set up here stays registered until UnRegisterReceiver is called.
		downLoadController.initDownloadReceiver();
		/*
		 *监听下载
		 */
		downLoadController.setDownloadReceiverListener(new DownLoadController.IDownloadReceiverListener() {
			
			@Override
			public void onStart(Object result) {
			}

			@Override
			public void onListChanged() {
				changedRefushView();
			}
			
			@Override
			public void onProgress(Object result) {
				// The update is applied to the indexed object rather than the incoming one, since
				// only indexed objects belong to the shown albums; a key not in sectionMap is
				// dropped.
				DownloadProgramVO vo = (DownloadProgramVO) result;
				String key = vo.getAlbum_id() + "_"+vo.getProgram_id();
				DownloadProgramVO tempVO = sectionMap.get(key);
				if(tempVO != null){
					tempVO.setStatus(vo.getStatus());
					DownloadAlbumVO downloadAlbumVO = bookMap.get(String.valueOf(vo.getAlbum_id()));
					// The row is redrawn only when the album is also in bookMap.
					if(downloadAlbumVO != null){
						downloadAlbumVO.refushStatus();
						notifyDataSetChanged();
					}
				}
				
			}
			
			@Override
			public void onError(Object result) {
			}
			
			@Override
			public void onComplete(Object result) {
				// Same lookup and status copy as onProgress.
				DownloadProgramVO vo = (DownloadProgramVO) result;
				String key = vo.getAlbum_id() + "_"+vo.getProgram_id();
				DownloadProgramVO tempVO = sectionMap.get(key);
				if(tempVO != null){
					tempVO.setStatus(vo.getStatus());
					DownloadAlbumVO downloadAlbumVO = bookMap.get(String.valueOf(vo.getAlbum_id()));
					if(downloadAlbumVO != null){
						downloadAlbumVO.refushStatus();
						notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	@Override
	public int getCount() {
		return downList == null ? 0 : downList.size();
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
		ViewHolder downloadHolder;
		// Views are looked up and listeners attached only when a row is inflated; a recycled row
		// reuses the holder from its tag, so each field below must be set again for every
		// position.
		if (convertView == null) {
			downloadHolder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mine_download_special_item, null);
			
			downloadHolder.album_image = (ImageView) convertView.findViewById(R.id.mine_download_special_item_img);
			downloadHolder.unreadMark = (TextView) convertView.findViewById(R.id.mine_download_special_item_unreadmark);
			downloadHolder.layout = (RelativeLayout) convertView.findViewById(R.id.mine_download_special_layout);
			downloadHolder.downProgresss = (CircleProgress) convertView.findViewById(R.id.mine_download_special_item_progress);
			downloadHolder.album_name = (TextView) convertView.findViewById(R.id.mine_download_special_item_name);
			downloadHolder.complete = (TextView) convertView.findViewById(R.id.mine_download_special_item_complete);
			downloadHolder.uncomplete = (TextView) convertView.findViewById(R.id.mine_download_special_item_uncomplete);
			downloadHolder.btn_control_download = (ImageView) convertView.findViewById(R.id.mine_download_special_item_status);
			downloadHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_mine_download_special_item_check_box);
			downloadHolder.downStatus = (TextView) convertView.findViewById(R.id.mine_download_special_item_status_txt);
			
			// One shared listener serves all three click targets; it tells them apart by view id
			// and finds the album through each view's tag, set further down.
			downloadHolder.btn_control_download.setOnClickListener(onClickListener);
			downloadHolder.layout.setOnClickListener(onClickListener);
			downloadHolder.checkBox.setOnClickListener(onClickListener);
			
			convertView.setTag(downloadHolder);
		} else {
			downloadHolder = (ViewHolder) convertView.getTag();
		}
		DownloadAlbumVO downloadAlbumVO = downList.get(position);
		
		downloadHolder.unreadMark .setVisibility(View.GONE);
		// An entry in downMap for this album shows the unread mark; any click on the row's
		// controls removes it.
		if(StaticConstant.downMap != null && StaticConstant.downMap.get(downloadAlbumVO.getAlbum_id()) != null){
			downloadHolder.unreadMark.setVisibility(View.VISIBLE);
		}
		downloadHolder.complete.setText("下载完（" + downloadAlbumVO.getCompletenum() + "）");
		downloadHolder.uncomplete.setText("下载中（" + downloadAlbumVO.getUncompletenum() + "）");
		// E.g. 3 finished and 1 unfinished give 3 * 100 / 4 = 75; integer division rounds down,
		// and the zero branch avoids dividing by zero.
		int totalNum = downloadAlbumVO.getCompletenum() + downloadAlbumVO.getUncompletenum();
		if(totalNum == 0){
			downloadHolder.downProgresss.setMainProgress(0);
		}else{
			downloadHolder.downProgresss.setMainProgress(downloadAlbumVO.getCompletenum() * 100 / totalNum);
		}
		if(isShowStatus){
			downloadHolder.downStatus.setVisibility(View.VISIBLE);
		}else{
			downloadHolder.downStatus.setVisibility(View.GONE);
		}
		// Status 4 hides the label, button and ring; 1 shows the downloading label, 3 the pause
		// label, and 2 or any other value the waiting label, each with a matching button icon.
		if (4 ==  downloadAlbumVO.getStatus()) {
			downloadHolder.downStatus.setVisibility(View.GONE);
			downloadHolder.btn_control_download.setVisibility(View.GONE);
			downloadHolder.downProgresss.setVisibility(View.GONE);
		}else if(1 ==  downloadAlbumVO.getStatus()){
			downloadHolder.downStatus.setText("下载中");
			downloadHolder.btn_control_download.setBackgroundResource(R.drawable.down_adlum_init);
		}else if(3 ==  downloadAlbumVO.getStatus()){
			downloadHolder.downStatus.setText("暂停");
			downloadHolder.btn_control_download.setBackgroundResource(R.drawable.down_adlum_pause);
		}else if(2 ==  downloadAlbumVO.getStatus()){
			downloadHolder.downStatus.setText("等待中");
			downloadHolder.btn_control_download.setBackgroundResource(R.drawable.down_adlum_wait);
		}else{
			downloadHolder.downStatus.setText("等待中");
			downloadHolder.btn_control_download.setBackgroundResource(R.drawable.down_adlum_wait);
		}
		// Tags are set again on every call so a recycled row's listeners act on the album now
		// shown, not the one it held before.
		downloadHolder.btn_control_download.setTag(downloadAlbumVO);
		downloadHolder.checkBox.setTag(downloadAlbumVO);
		if(multiChoiceIsOn){
			downloadHolder.checkBox.setVisibility(View.VISIBLE);
			downloadHolder.btn_control_download.setVisibility(View.GONE);
			downloadHolder.downProgresss.setVisibility(View.GONE);
		}else {
			downloadHolder.checkBox.setVisibility(View.GONE);
			// A recycled row may have had its button and ring hidden, so they are shown again here
			// for any status other than 4.
			if(4 !=  downloadAlbumVO.getStatus()){
				downloadHolder.btn_control_download.setVisibility(View.VISIBLE);
				downloadHolder.downProgresss.setVisibility(View.VISIBLE);
			}
		}
		// The tick comes from deleteList, not the CheckBox, so a recycled row does not keep an old
		// tick; contains relies on DownloadAlbumVO's equals.
		if(deleteList.contains(downloadAlbumVO)){
			downloadHolder.checkBox.setChecked(true);
		}else {
			downloadHolder.checkBox.setChecked(false);
		}
		imageLoader.displayImage(downloadAlbumVO.getAlbum_imageurl(), downloadHolder.album_image);
		downloadHolder.album_name.setText(downloadAlbumVO.getAlbum_name());
		downloadHolder.layout.setTag(downloadAlbumVO);
		
		return convertView;
	}

	public void setIsDelete(boolean isdelete){
		isDelete = isdelete;
	}
	
	public boolean getIsDelete(){
		return isDelete;
	}
	
	/*
	 * 全选
	 */
	public void selectAll(){
		// Clearing first keeps each album in deleteList once.
		deleteList.clear();
		deleteList.addAll(downList);
		notifyDataSetChanged();
	}
	
	/*
	 * 批量删除
	 */
	public void showMultiChoice(){
		multiChoiceIsOn = true;
		isShowStatus = false;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	/*
	 * 取消删除操作
	 */
	public void cancle(){
		multiChoiceIsOn = false;
		isShowStatus = true;
		deleteList.clear();
		notifyDataSetChanged();
	}
	
	/*
	 * 确认删除
	 */
	public void ensure(){
		multiChoiceIsOn = false;
		// Each ticked album has its downloads deleted through the controller and leaves bookMap
		// and downList before the list is redrawn.
		for (DownloadAlbumVO downloadAlbumVO : deleteList) {
			downLoadController.deleteDownByAlbum(downloadAlbumVO);
			bookMap.remove(String.valueOf(downloadAlbumVO.getAlbum_id()));
			downList.remove(downloadAlbumVO);
		}
		deleteList.clear();
		notifyDataSetChanged();
		// With no albums left, the title bar's right image is hidden.
		if(downList.size() ==0){
			fragment.getTitleBar().getRightImage().setVisibility(View.GONE);
		}
		OnChanged();
	}
	/*
	 * 客户端操作
	 */
	public class DownAlbumClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			final DownloadAlbumVO tempAlbumVO = (DownloadAlbumVO) v.getTag();
			// Any click on a row control first clears that album's unread mark.
			if(StaticConstant.downMap != null && tempAlbumVO != null){
				StaticConstant.downMap.remove(Integer.valueOf(tempAlbumVO.getAlbum_id()));
				notifyDataSetChanged();
			}
			switch (v.getId()) {
			case R.id.mine_download_special_layout:
				if(tempAlbumVO != null){
					// 保存专辑信息，用于专辑详细页面
					Bundle bundle = new Bundle();
					// The album travels to the program page as a serializable bundle entry; the
					// hosting activity must be a MainActivity for the cast.
					bundle.putSerializable("DownloadAlbumVO", tempAlbumVO);
					((MainActivity) fragment.getActivity()).mShowFragment(DownProgramFragment.class, true, bundle);
				}
				break;
			case R.id.cb_mine_download_special_item_check_box:
				CheckBox view = (CheckBox) v;
				// isChecked already holds the new state when onClick runs; the contains checks
				// keep deleteList free of duplicates.
				if(view.isChecked()){
					if(!deleteList.contains(tempAlbumVO)){
						deleteList.add(tempAlbumVO);
					}
				}else{
					if(deleteList.contains(tempAlbumVO)){
						deleteList.remove(tempAlbumVO);
					}
				}
				// Any selection puts the fragment in its confirm state, and none puts it back in
				// its select-all state.
				if(deleteList.size() > 0){
					fragment.setEnsureStatus();
				}else{
					fragment.setChooseAllStatus();
				}
				break;
			case R.id.mine_download_special_item_status:
				// Status 3 resumes as 2, status 1 or 2 pauses as 3, and status 4 asks to delete;
				// the status is set before the controller call so the redraw shows the new icon at
				// once.
				if(tempAlbumVO.getStatus() == 3){
					//当前状态为3,恢复下载状态为等待中
					tempAlbumVO.setStatus(2);
					downLoadController.unPauseDownByAlbum(tempAlbumVO);
					notifyDataSetChanged();
				}else if(tempAlbumVO.getStatus() == 1 || tempAlbumVO.getStatus() == 2){
					//当前状态为1或2,暂停下载
					tempAlbumVO.setStatus(3);
					downLoadController.pauseDownByAlbum(tempAlbumVO);
					notifyDataSetChanged();
				}else if(tempAlbumVO.getStatus() == 4){
					//删除
					new DeleteDialog(fragment, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Runs only when the dialog is confirmed, and redraws the list once
							// the album is removed.
							bookMap.remove(String.valueOf(tempAlbumVO.getAlbum_id()));
							downList.remove(tempAlbumVO);
							downLoadController.deleteDownByAlbum(tempAlbumVO);
							notifyDataSetChanged();
						}
					}, tempAlbumVO.getAlbum_name()).show();
					notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Holds one row's views, stored in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView album_image;
		private TextView album_name;
		private TextView complete;
		private TextView uncomplete;
		private ImageView btn_control_download;
		private CircleProgress downProgresss;
		private RelativeLayout layout;
		private CheckBox checkBox;
		private TextView downStatus;
		private TextView unreadMark;
	}
	
	/*
	 * 直接更新页面列表
	 */
	private void changedRefushView(){
		// A new controller is made for each refresh, and its result reaches
		// GetDownloadAlbumVOsListener.
		DownAlbumController downAlbumController = new DownAlbumController(fragment);
		downAlbumController.getNewDownInfo(new GetDownloadAlbumVOsListener(fragment));
	}
	
	private class GetDownloadAlbumVOsListener extends BaseResultListener {

		public GetDownloadAlbumVOsListener(KidsFragment baseFragment) {
			super(baseFragment);
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			CDownloadAlbumResult loadResult = (CDownloadAlbumResult) result;
			// A null list leaves the current rows and both maps as they were.
			if(loadResult.getDownloadAlbumlList() != null){
				// This replaces the list reference and indexes bookMap and sectionMap again on
				// the new objects, so later progress updates reach the rows shown.
				downList = loadResult.getDownloadAlbumlList();
				bookMap.clear();
				sectionMap.clear();
				for (DownloadAlbumVO downloadAlbumVO : downList) {
					downloadAlbumVO.refushStatus();
					List<DownloadProgramVO> articleList = downloadAlbumVO.getProgramList();
					if(articleList != null){
						bookMap.put(String.valueOf(downloadAlbumVO.getAlbum_id()), downloadAlbumVO);
						for (DownloadProgramVO downloadProgramVO : articleList) {
							sectionMap.put(downloadProgramVO.getAlbum_id() +"_"+ downloadProgramVO.getProgram_id(), downloadProgramVO);
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/*
	 * 取消下载的注册广播
	 */
	public void UnRegisterReceiver(){
		// Stops the receiver started in the constructor; the null check guards a call made when no
		// controller is set.
		if(downLoadController != null){
			downLoadController.onStopReceive();
		}
	}
	
	private void OnChanged(){
	}
}
