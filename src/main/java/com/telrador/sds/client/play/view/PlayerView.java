/*
 * Renders the player page's album panel (cover image, favorite, download, share, gallery and
 * document buttons) and routes clicks to favorite updates, downloads, sharing and navigation. Call
 * updateView with an album first: until albumInfo is set, the click listener ignores every click.
 * The current program is chosen from the shared AppData.position when the playing album matches
 * the fragment's scan ID, otherwise it is the first program. That program's pictures and text
 * decide whether the gallery, cover and document targets are clickable. Favorite changes go
 * through PlayerViewController, and updateFavoriteSuccess flips the local flag afterwards.
 */
package com.telrador.sds.client.play.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.kids.base.vo.client.userinfo.CUserUpdateFavoriteParam;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.controller.DownLoadController;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.play.controller.PlayerViewController;
import com.telrador.sds.client.play.fragment.DocumentFragment;
import com.telrador.sds.client.play.fragment.GalleryFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.share.ShareDialog;
import com.telrador.sds.client.utils.UtilVO;
import com.telrador.sds.client.view.CircleImageView;
import com.telrador.sds.client.vo.ShareVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频 专辑特色 点击 导航 入口 按钮
 */
public class PlayerView extends LinearLayout {
	
	/**
	 * Built with both the fragment and this view, so the controller can call back into
	 * updateFavoriteSuccess-style methods here.
	 */
	private PlayerViewController controller;

	
	/**
	 * Null until updateView runs; every click handler and the gallery and document refresh check
	 * it before use.
	 */
	private CAlbumInfoVO albumInfo; 
	
	private ImageView shareButton;
	private ImageView downloadButton;
	
	private ImageView favoriteButton;
	
	private ImageView galleryButton;
	
	private ImageView documentButton;
	
	private PlayClickListener playClickListener;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private View playView;
	
	private PlayPagerFragment fragment;
	
	private String imageURL;
	private CircleImageView sectionImage;
	
	/**
	 * Set to true only after layout and listeners are bound, so callers can tell whether the view
	 * fields are usable.
	 */
	private Boolean initCompleteStatus =false;
	/**
	 * 专辑特色  图片  点击 Gallery  Docment默认 bundle 信息
	 */
	private Bundle bundle ;
	
	
	public PlayerView(PlayPagerFragment fragment) {
		super(fragment.mContext);
		this.fragment = fragment;
		init();
	}
	
	/**
	 * Order matters: initListener dereferences the buttons that initLayout finds, so it must run
	 * second.
	 */
	private void init(){
		controller = new PlayerViewController(fragment,this);
		initLayout();
		//初始化 监听器
		initListener();
		initCompleteStatus =true;
	}

	/**
	 * Gallery, document and cover clicks are not attached here; updateView and updateGalleryButton
	 * attach or clear them depending on the current program's content.
	 */
	private void initListener() {
		playClickListener = new PlayClickListener();
		shareButton.setOnClickListener(playClickListener);
		favoriteButton.setOnClickListener(playClickListener);
		downloadButton.setOnClickListener(playClickListener);
	}


	private void initLayout() {
		// Inflating with this as the root attaches the layout's children directly to this
		// LinearLayout, so later findViewById calls on either view find the same widgets.
		playView =LayoutInflater.from(fragment.mContext).inflate(R.layout.play_view_player,this);
		shareButton =(ImageView) playView.findViewById(R.id.iv_play_playview_share);
		favoriteButton =(ImageView) playView.findViewById(R.id.iv_play_playview_favorite);
		downloadButton =(ImageView) playView.findViewById(R.id.iv_play_playview_download);
		galleryButton =(ImageView) playView.findViewById(R.id.iv_play_playview_gallery);
		documentButton=(ImageView) playView.findViewById(R.id.iv_play_playview_document);
		sectionImage = (CircleImageView) findViewById(R.id.v_play_playview_image);
		
	}
	
	public void updateView(CAlbumInfoVO albumInfo){
		this.albumInfo = albumInfo;
		// Expects albumInfo to be non-null and its programs list to hold at least one entry (and
		// index AppData.position when scanning); unlike updateGalleryButton, there is no guard
		// here.
		this.imageURL =albumInfo.getBig_cover();
		//如果 显示的 图片和 加载的 图片 tag  不一致，则回收view中旧的图片
		if(sectionImage.getTag()!=null&&!sectionImage.getTag().toString().equals(imageURL)){
			destroyBackImage();
		}
		sectionImage.setTag(imageURL);
		imageLoader.displayImage(imageURL, sectionImage);
		// An is_favorite value of 1 shows the unfavorite drawable, so the button offers the
		// opposite of the current state.
		if(albumInfo.getIs_favorite()==1){
			favoriteButton.setBackgroundResource(R.drawable.button_play_unfavorite);
		}else{
			favoriteButton.setBackgroundResource(R.drawable.button_play_favorite);
		}
		
		
		CProgramsVO program ;
		if(StaticConstant.getPlayingVO().getAlbumID()==fragment.getScanID()){//扫描
			program = (CProgramsVO) albumInfo.getProgramsList().get(AppData.position);
		}else{
			program = (CProgramsVO) albumInfo.getProgramsList().get(0);
		}
		
		if(program.getPicList()!=null&&program.getPicList().size()!=0){
			galleryButton.setBackgroundResource(R.drawable.play_fragment_play_gallery);
			galleryButton.setOnClickListener(playClickListener);
			sectionImage.setOnClickListener(playClickListener);
		}else{
			
			galleryButton.setBackgroundResource(R.drawable.play_fragment_play_gallery_negative);
			galleryButton.setOnClickListener(null);
			sectionImage.setOnClickListener(null);
		}
		
		if(program.getPrograms_content()!=null&&!program.getPrograms_content().isEmpty()){
			documentButton.setBackgroundResource(R.drawable.play_fragment_play_document);
			documentButton.setOnClickListener(playClickListener);
		}else{
			documentButton.setBackgroundResource(R.drawable.play_fragment_play_document_negative);
			documentButton.setOnClickListener(null);
		}
		
	}
	
	
	public void addFavorite(){
		CUserUpdateFavoriteParam param = new CUserUpdateFavoriteParam();
		param.setAlbum_id(fragment.getAlbum_id());
		// Status 2 is sent for adding and 0 for removing; the local flag is only flipped later in
		// updateFavoriteSuccess.
		param.setStatus(2);
		controller.updateFavorite(param);
	}
	
	public void deleteFavorite(){
		CUserUpdateFavoriteParam param = new CUserUpdateFavoriteParam();
		param.setAlbum_id(fragment.getAlbum_id());
		param.setStatus(0);
		controller.updateFavorite(param);
	}
	
	/**
	 * 跳转到文稿页面
	 */
	public void TransToDocument(){
		bundle = new Bundle();
		// Opens at the shared playing position only when this album is the one currently playing;
		// otherwise the document page starts at program 0.
		if(albumInfo!=null&&StaticConstant.getPlayingVO()!=null&&albumInfo.getAlbum_id()==StaticConstant.getPlayingVO().getAlbumInfo().getAlbum_id()){
			bundle.putInt("index", AppData.position);
		}else{
			bundle.putInt("index", 0);
		}
		bundle.putSerializable("AlbumInfo", albumInfo); 
		bundle.putString("ImageURL", imageURL);
		((MainActivity)fragment.mContext).mShowFragment(DocumentFragment.class,true,bundle);
	}
	
	/**
	 * 跳转到图片集页面
	 */
	public void TransToGallery(){
		Intent intent = new Intent();
		// Uses the same album-ID match as TransToDocument, which differs from the scan-ID test
		// updateView uses to choose the current program.
		if(albumInfo!=null&&StaticConstant.getPlayingVO()!=null&&albumInfo.getAlbum_id()==StaticConstant.getPlayingVO().getAlbumInfo().getAlbum_id()){
			intent.putExtra("index", AppData.position);
		}else{
			intent.putExtra("index", 0);
		}
		intent.putExtra("AlbumInfo", albumInfo);
		intent.setClass(fragment.mContext, GalleryFragment.class);
    	fragment.mContext.startActivity(intent);
	}
	
	/**
	 * 更新 收藏 回调
	 */
	public void updateFavoriteSuccess(){
		// Runs after the favorite update returns, flipping the drawable and the is_favorite flag
		// so the next click sends the opposite request.
		if(albumInfo.getIs_favorite()==1){
			favoriteButton.setBackgroundResource(R.drawable.button_play_favorite);
			albumInfo.setIs_favorite(0);
			fragment.showToast("\u60a8\u5df2\u53d6\u6d88\u6536\u85cf");
		}else{
			favoriteButton.setBackgroundResource(R.drawable.button_play_unfavorite);
			albumInfo.setIs_favorite(1);
			fragment.showToast("\u6536\u85cf\u6210\u529f");
		}
		// A broadcast lets other screens listening for this action refresh their favorites lists.
		getContext().sendBroadcast(new Intent("UPCOLLECTIONACTION"));
	}
	/**
	 * 添加当前节目到等待下载列表
	 */
	public void downLoadCurrentProgram(){
		
		DownLoadController downLoadController = new DownLoadController(fragment); 

		CProgramsVO program ;
		if(StaticConstant.getPlayingVO().getAlbumID()==fragment.getScanID()){//扫描
			program = (CProgramsVO) albumInfo.getProgramsList().get(AppData.position);
		}else{
			program = (CProgramsVO) albumInfo.getProgramsList().get(0);
		}
		// Only buy_status values above 1 allow a download; anything else asks the user to buy
		// instead.
		if(program.getBuy_status()>1){
			CDownLoadParam g = new CDownLoadParam();
			DownloadAlbumVO data  =new DownloadAlbumVO();
			DownloadProgramVO pro  =new DownloadProgramVO();
			//1.初始化专辑信息
			UtilVO.initDownLoadAlbumInfo(data, albumInfo);
			
			//2.初始化当前节目信息
			UtilVO.initDownLoadProgram(pro,program);
			
			//3.将当前节目信息加入到当前专辑Program列表
			pro.setStatus(2);
			// The download request wraps one album holding only the current program, marked with
			// status 2.
			List<DownloadProgramVO> list  =new ArrayList<DownloadProgramVO>();
			list.add(pro);
			data.setProgramList(list);
			//4.将专辑信息加入到参数中
			g.setDownloadAlbumVO(data);
			//5.调用downloadAlbum方法
			downLoadController.startDownloadAlbum(g);
			fragment.showToast("\u6dfb\u52a0\u4e0b\u8f7d\u6210\u529f");
		}else{
			//提示
			fragment.notifyToBuy();
		}
		
		
		
	}

	
	/**
	 * 获取 组件 初始化状态
	 */
	public Boolean getInitStatus() {
		
		return initCompleteStatus;
	}
	
	/**
	 * Re-inflating replaces the current layout with a fresh copy and rebinds the fields to the
	 * views found by ID. The listeners set in init are reattached.
	 */
	public void initDefault(){
		// Old children are removed first; inflating again without this would add a second copy of
		// the layout. albumInfo is kept, so clicks still act on the last album.
		this.removeAllViews();
		initLayout();
		initListener();
		sectionImage.setImageResource(R.drawable.icon_album);
	}
	
	/**
	 * 标记当前页面已经下载
	 * @param b true 标记已下载不可点击 false 标记可下载
	 */
	public void markDown(boolean b){
		// With true, the button can no longer be clicked, so a downloaded program is not queued
		// twice.
		if(b){
			downloadButton.setClickable(false);
			downloadButton.setBackgroundResource(R.drawable.play_fragment_play_download_down);
		}else{
			downloadButton.setClickable(true);
			downloadButton.setBackgroundResource(R.drawable.button_play_download);
		}
		updateGalleryButton();
		
	}
	
	//更新gallery Button样式
	
	public void updateGalleryButton(){
		
		
		// Returns without changes when no album is loaded or it has no programs, so markDown can
		// be called before updateView.
		if(albumInfo==null||albumInfo.getProgramsList()==null||albumInfo.getProgramsList().size()==0){
			return;
		}
		CProgramsVO program ;
		if(StaticConstant.getPlayingVO().getAlbumID()==fragment.getScanID()){//扫描
			program = (CProgramsVO) albumInfo.getProgramsList().get(AppData.position);
		}else{
			program = (CProgramsVO) albumInfo.getProgramsList().get(0);
		}
		if(program.getPicList()!=null&&program.getPicList().size()!=0){
			galleryButton.setBackgroundResource(R.drawable.play_fragment_play_gallery);
			galleryButton.setOnClickListener(playClickListener);
			sectionImage.setOnClickListener(playClickListener);
		}else{
			
			galleryButton.setBackgroundResource(R.drawable.play_fragment_play_gallery_negative);
			galleryButton.setOnClickListener(null);
			sectionImage.setOnClickListener(null);
		}
		
		if(program.getPrograms_content()!=null&&!program.getPrograms_content().isEmpty()){
			documentButton.setBackgroundResource(R.drawable.play_fragment_play_document);
			documentButton.setOnClickListener(playClickListener);
		}else{
			documentButton.setBackgroundResource(R.drawable.play_fragment_play_document_negative);
			documentButton.setOnClickListener(null);
		}
		
	}
	

	/**
	 * One shared instance handles all five targets and dispatches on the clicked view's ID.
	 */
	private class PlayClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Without an album, every click is ignored.
			if(albumInfo!=null){
				switch(v.getId()){
				case R.id.iv_play_playview_favorite:
					// An is_favorite value of 0 means not favorited, so the click adds it; any
					// other value removes it.
					if(albumInfo.getIs_favorite()==0){
						addFavorite();
					}else{
						deleteFavorite();
					}
					break;
				case R.id.iv_play_playview_download:
					downLoadCurrentProgram();
					break;
					
					
				case R.id.iv_play_playview_gallery:
				// A tap on the cover image behaves like the gallery button; both are only attached
				// when the program has pictures.
				case R.id.v_play_playview_image:
					TransToGallery();
					break;
				case R.id.iv_play_playview_document:
					TransToDocument();
					break;
				case R.id.iv_play_playview_share:
					ShareDialog dialog;
					ShareVo shareVo =null;
					if(albumInfo!=null){
						shareVo  = new ShareVo();
						shareVo.setShareAblumId(albumInfo.getAlbum_id());
						shareVo.setShareAblumName(albumInfo.getAlbum_name());
						shareVo.setShareImage(albumInfo.getCover());
						if(albumInfo.getProgramsList()!=null&&albumInfo.getProgramsList().size()>0){
							// The share link is the first program's audio path, not the current
							// program's; it stays unset when the list is empty.
							shareVo.setShareLink(((CProgramsVO) albumInfo.getProgramsList().get(0)).getAudio_path());
						}
						
					}
					dialog   = new ShareDialog(fragment.getActivity(),shareVo);
					dialog.show();
					break;
				}
			}
		}
		
	}
	
	
	public void onDestroyView() {
		controller = null;
		imageLoader = null;
		this.removeAllViews();
		// Runs after removeAllViews because the sectionImage field still points at the detached
		// view, so its bitmap can still be reached and recycled.
		destroyBackImage();
		fragment   =null;
	}

	
	/**
	 * Frees the cover bitmap's memory at once instead of waiting for it to be collected. It casts
	 * the drawable to BitmapDrawable, so it expects the image to hold a bitmap drawable or none.
	 */
	private void destroyBackImage(){
		
		//内存优化  回收已经 加旧的图片
		BitmapDrawable drawable = (BitmapDrawable)sectionImage.getDrawable();
		if (drawable != null) {
			Bitmap bmp = drawable.getBitmap();
			if (bmp != null) {
				// A bitmap already recycled is skipped, so calling this twice (from updateView and
				// then onDestroyView) does no harm.
				if (! bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}
	
}
