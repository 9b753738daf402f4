/*
 * Backs the list of one album's downloaded or downloading programs. Each row shows progress, a
 * status mark, gallery and document icons, and a check box used for batch deletion. Rows read
 * their live state from downStatusMap, keyed by program id as a string. The constructor seeds that
 * map from the given list, and the download receiver callbacks update it, each update redrawing
 * the list. Taps on the mark pause or resume through DownLoadController, taps on the row open the
 * player, and check boxes fill deleteList, which ensure() deletes. The receiver the constructor
 * starts is stopped only by UnRegisterReceiver().
 */
package com.telrador.sds.client.user.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.download.controller.DownLoadController;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.user.fragment.DownProgramFragment;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownProgramAdapter extends BaseAdapter{

	// 普通点击
	private DownProgramClickListener onClickListener;
	/**
	 * Row order and the fixed fields (name, image, length, size) come from this list. It is the
	 * caller's own list object, so ensure() also removes items from the caller's list.
	 */
	private List<DownloadProgramVO> downloadProgramList;
	/**
	 * Latest known download state per program. getView uses this VO rather than the list item for
	 * progress, status and icons, so a receiver update changes what a row shows without touching
	 * the list.
	 */
	private Map<String,DownloadProgramVO> downStatusMap=new HashMap<String,DownloadProgramVO>();
	private DownProgramFragment fragment;
	private DownLoadController downLoadController;
	private DisplayImageOptions options;
	/**
	 * When true, rows show check boxes instead of the progress ring and mark. showMultiChoice()
	 * sets it, and cancle() and ensure() clear it.
	 */
	private boolean multiChoiceIsOn=false;
	/**
	 * Programs checked for deletion. add, remove and contains here use DownloadProgramVO equality,
	 * while getView ticks boxes by matching program ids.
	 */
	private List<DownloadProgramVO> deleteList;

	/**
	 * Used only for its image URL, the fallback for programs that have none.
	 */
	private DownloadAlbumVO album;
	
	/**
	 * 放入节目下载状态并刷新列表
	 * 
	 * @param vo 节目
	 */
	public void putDownStatusMap(DownloadProgramVO vo) {
		
		if (downStatusMap == null) {
			downStatusMap = new HashMap<String, DownloadProgramVO>();
		}
		// A later VO for the same program id replaces the earlier one, so the last event received
		// wins; notifyDataSetChanged then redraws the visible rows.
		downStatusMap.put(String.valueOf(vo.getProgram_id()), vo);
		notifyDataSetChanged();
	}

	public DownProgramAdapter(DownProgramFragment fragment,List<DownloadProgramVO> list,DownloadAlbumVO albumVO) {
		
		// Seeds the state map so each listed program has a VO before any broadcast arrives; if two
		// items share a program id, the later one wins.
		for(int i=0;i<list.size();i++){
			downStatusMap.put(String.valueOf(list.get(i).getProgram_id()), list.get(i));
		}
		this.album=albumVO;
		this.fragment = fragment;
		downloadProgramList = list;
		deleteList=new ArrayList<DownloadProgramVO>();
		onClickListener = new DownProgramClickListener();
		// Starts the controller's download receiver and routes its events to the listener below,
		// where each event updates downStatusMap and redraws.
		downLoadController = new DownLoadController(fragment);
		downLoadController.initDownloadReceiver();
		downLoadController.setDownloadReceiverListener(new  DownLoadController.IDownloadReceiverListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onStart(Object result) {
				
				DownloadProgramVO vo=(DownloadProgramVO)result;
				putDownStatusMap(vo);
			}

			@Override
			public void onProgress(Object result) {
				
				DownloadProgramVO vo=(DownloadProgramVO)result;
				// Progress for a program that is not in this adapter's map is ignored.
				DownloadProgramVO tempVO=downStatusMap.get(String.valueOf(vo.getProgram_id()));
				if(tempVO!=null){
					// 未暂停(3)时标记为下载中(1)
					if(tempVO.getStatus()!=3){
						// A progress event moves the row to downloading. A paused VO stays in the
						// map unchanged, so late progress events neither clear its pause mark nor
						// move its percentage.
						vo.setStatus(1);
						putDownStatusMap(vo);
					}
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object result) {
				
				DownloadProgramVO vo=(DownloadProgramVO)result;
				putDownStatusMap(vo);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onError(Object result) {
				
				DownloadProgramVO vo=(DownloadProgramVO)result;
				putDownStatusMap(vo);
			}

			@Override
			public void onListChanged() {
				
			}
		});
		// Empty or failing URLs show the album icon. Images are cached in memory and on disk, not
		// scaled, and decoded as RGB_565, which uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_album).showImageOnFail(R.drawable.icon_album).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return downloadProgramList == null ? 0 : downloadProgramList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	private class ViewHolder {
		ImageView section_img;
		TextView section_name;
		TextView section_time;
		TextView section_size;
		CircleProgress circleProgress;
		RelativeLayout layout;
		CheckBox checkBox;
		ImageView downMark;
		ImageView gallery;
		ImageView document;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("============DownProgramAdapter----------");
		ViewHolder holder;
		// If the map has no entry for this program, tempDown is null and the whole status block
		// below is skipped.
		final DownloadProgramVO tempDown=downStatusMap.get(String.valueOf(downloadProgramList.get(position).getProgram_id()));
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mine_download_section_item, null);
			holder.section_img = (ImageView) convertView.findViewById(R.id.mine_download_section_item_img);
			holder.section_name = (TextView) convertView.findViewById(R.id.mine_download_section_item_name);
			holder.section_time = (TextView) convertView.findViewById(R.id.mine_download_section_item_time);
			holder.section_size = (TextView) convertView.findViewById(R.id.mine_download_section_item_size);
			holder.circleProgress = (CircleProgress) convertView.findViewById(R.id.mine_download_section_item_progress);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.mine_download_section_item_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_mine_download_section_item_check_box);
			holder.downMark = (ImageView) convertView.findViewById(R.id.mine_download_section_item_mark);
			holder.gallery=(ImageView) convertView.findViewById(R.id.mine_download_section_item_gallery);
			holder.document=(ImageView) convertView.findViewById(R.id.mine_download_section_item_document);
			// Listeners are attached once per inflated view. The VO they act on comes from the
			// tags set on every bind, so a recycled view acts on its current row.
			holder.checkBox.setOnClickListener(onClickListener);
			holder.downMark.setOnClickListener(onClickListener);
			holder.layout.setOnClickListener(onClickListener);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.layout.setTag(tempDown);
		holder.downMark.setTag(tempDown);
		holder.checkBox.setTag(tempDown);
		
		// 节目无图片时使用专辑图片
		String url = downloadProgramList.get(position).getProgram_img_url();
		// An empty URL counts as missing, the same as null.
		if (url == null || url.length() < 1) {
			url = album.getAlbum_imageurl();
		}
		fragment.imageLoader.displayImage(url, holder.section_img, options);
		
		holder.section_name.setText(downloadProgramList.get(position).getProgram_name());
		holder.section_time.setText("时长："+ UtilDateFormat.transformToTimeSECStr(downloadProgramList.get(position).getPlaylength()));
		holder.section_size.setText("文件："+UtilFileManage.fileSizeFormat(downloadProgramList.get(position).getFileSize()));
		
		//下面处理该节目正在下载
		if(tempDown!=null){
			holder.circleProgress.setVisibility(View.VISIBLE);
			holder.downMark.setVisibility(View.VISIBLE);
			int percent=0;
			// A zero file size leaves the percent at 0 instead of dividing by zero. Example:
			// 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25.
			if(tempDown.getFileSize()>0){
				percent=(int)(((double)tempDown.getCompleteSize()/(double)tempDown.getFileSize())*100);
			}
			
			holder.circleProgress.setMainProgress(percent);
			// 状态：1 下载中，2 等待，3 暂停，4 完成
			switch (tempDown.getStatus()) {
			case 1:
				holder.downMark.setBackgroundResource(R.drawable.down_init);
				break;
			case 2:
				holder.downMark.setBackgroundResource(R.drawable.down_wait);
				break;
			case 3:
				holder.downMark.setBackgroundResource(R.drawable.down_pause);
				break;
			case 4:
				// A finished download hides both the ring and the mark.
				holder.circleProgress.setVisibility(View.GONE);
				holder.downMark.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			
			// Multi-choice mode overrides the visibility chosen by the switch above, so only the
			// check box shows.
			if(multiChoiceIsOn){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.downMark.setVisibility(View.GONE);
				holder.circleProgress.setVisibility(View.GONE);
			}
			else{
				holder.checkBox.setVisibility(View.GONE);
				if(tempDown==null){
					holder.downMark.setVisibility(View.GONE);
					holder.circleProgress.setVisibility(View.GONE);
				}
				else{
					// Outside multi-choice, unfinished downloads get the ring and mark back,
					// undoing what an earlier multi-choice bind of this recycled view hid.
					if(tempDown.getStatus()!=4){
						holder.downMark.setVisibility(View.VISIBLE);
						holder.circleProgress.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// The checked state is true when deleteList holds a VO with this row's program id.
			boolean checked=false;
			for(DownloadProgramVO d:deleteList){
				if(d.getProgram_id()==tempDown.getProgram_id()){
					checked=true;
				}
			}
			holder.checkBox.setChecked(checked);
			// The gallery and document icons show unless their status is 0.
			if(tempDown!=null&&tempDown.getGalleryStatus()==0){//无画廊
				holder.gallery.setVisibility(View.GONE);
			}else{
				holder.gallery.setVisibility(View.VISIBLE);
			}
			if(tempDown!=null&&tempDown.getDocumentStatus()==0){//无文档
				holder.document.setVisibility(View.GONE);
			}else{
				holder.document.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	// 单击
	public class DownProgramClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Each of the three tappable views carries the row's VO as its tag.
			switch (view.getId()) {
			case R.id.mine_download_section_item_mark:
				DownloadProgramVO tempDown=(DownloadProgramVO) view.getTag();
				if(tempDown!=null){
					// Toggles pause or resume for this program.
					downLoadProgram(tempDown);
				}
				break;
			case R.id.mine_download_section_item_layout:
				DownloadProgramVO programVO=(DownloadProgramVO) view.getTag();
				// Opens the player on the program's album and index through MainActivity.
				Bundle bundle = new Bundle();
				bundle.putInt("SeekTime", 1);
				bundle.putInt("AlbumID", programVO.getAlbum_id());
				bundle.putInt("ProgramINDEX", programVO.getProgram_index());
				((MainActivity) fragment.getActivity()).mShowFragment(PlayPagerFragment.class, true, bundle);
				break;
			case R.id.cb_mine_download_section_item_check_box:
				CheckBox checkBox=(CheckBox) view;
				DownloadProgramVO programVO1=(DownloadProgramVO) view.getTag();
				// The check box has already flipped when onClick runs, so isChecked is the new
				// state. The contains checks keep deleteList free of duplicates.
				if(checkBox.isChecked())
				{ if(!deleteList.contains(programVO1)){
					deleteList.add(programVO1);
				}
				}
				else{
					if(deleteList.contains(programVO1)){
						deleteList.remove(programVO1);
					}
				}
				// Tells the fragment whether anything is checked: setEnsureStatus when at least
				// one program is, setChooseAllStatus when none are.
				if(deleteList.size()>0){
					fragment.setEnsureStatus();
				}else{
					fragment.setChooseAllStatus();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Downloading (1) and waiting (2) both become paused (3) in the controller. Paused becomes
	 * waiting (2), not downloading, until a progress event sets 1. The VO is the same object held
	 * in the map, so the redraw shows the new mark at once. Other statuses change nothing but
	 * still send the change broadcast.
	 */
	public void downLoadProgram(DownloadProgramVO tempDown){
		switch (tempDown.getStatus()) {
		case 1:
			tempDown.setStatus(3);
			downLoadController.pauseDownByProgram(tempDown);
			notifyDataSetChanged();
			break;
		case 2:
			tempDown.setStatus(3);
			downLoadController.pauseDownByProgram(tempDown);
			notifyDataSetChanged();
			break;
		case 3:
			tempDown.setStatus(2);
			downLoadController.unPauseDownByProgram(tempDown);
			notifyDataSetChanged();
			break;
		default:
			break;
		}
		onChanged();
	}
	
	public void showMultiChoice(){
		multiChoiceIsOn=true;
		notifyDataSetChanged();
	}
	
	public void UnRegisterReceiver(){
		if(downLoadController!=null){
			downLoadController.onStopReceive();
		}
	}
	
	/**
	 * Checks every program; getView reads deleteList to tick each box.
	 */
	public void selectAll(){
		deleteList.clear();
		// Fills deleteList in list order.
		deleteList.addAll(downloadProgramList);
		notifyDataSetChanged();
	}
	/**
	 * Leaves multi-choice mode and drops all checks without deleting anything.
	 */
	public void cancle(){
		multiChoiceIsOn=false;
		deleteList.clear();
		notifyDataSetChanged();
	}
	public void ensure(){
		multiChoiceIsOn=false;
		List<DownloadProgramVO> paramList=new ArrayList<DownloadProgramVO>();
		// Each VO is removed from the map by id and from the list by equality. The same VOs are
		// collected so the controller deletes them in one call.
		for(DownloadProgramVO vo:deleteList){
			downStatusMap.remove(String.valueOf(vo.getProgram_id()));
			downloadProgramList.remove(vo);
			paramList.add(vo);
		}
		
		downLoadController.deleteDownBySectionList(paramList);
		deleteList.clear();
		onChanged();
		// With no programs left, the screen switches to the album download list instead of showing
		// an empty list.
		if(downloadProgramList==null||downloadProgramList.size()<1){
			((MainActivity) fragment.getActivity()).mShowFragment(DownAlbumFragment.class, false,null);
		}else{
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Broadcasts a fixed action with no extras after every pause or resume tap and after a
	 * deletion, so receivers of that action can reload download state.
	 */
	private void onChanged(){
		Intent intent = new Intent();
		intent.setAction("com.telrador.download.ProgramChangedStatus");
		fragment.getActivity().sendBroadcast(intent);
	}

}
