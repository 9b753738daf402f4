/*
 * Shows one album's detail screen as a three-page ViewPager (info, player, program list) with a
 * shared bottom playback panel, and drives the app-wide MusicController from it. Album data is
 * requested through PlayPagerController, and updateView stores it in result and refreshes
 * whichever pages are already built. Playback position is shared through AppData and
 * StaticConstant: when the album playing differs from this page's AlbumID, programINDEX picks the
 * program, otherwise AppData.position does, and checkNewPlayingInfo moves the playing album over
 * to this one. Player events reach the panel through a PlayStatusListener registered under the key
 * "PlayPagerFragment". Three broadcast receivers handle track advance, album refresh and shut-down
 * timer changes, and onActivityCreated must run init before the receivers, the panel resize and
 * the first fetch.
 */
package com.telrador.sds.client.play.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BlurBitmapProcessor;
import com.telrador.kids.base.vo.client.album.CAlbumInfoParam;
import com.telrador.kids.base.vo.client.album.CAlbumInfoResult;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.IPlayerStatus;
import com.telrador.sds.client.play.ShutDownDialog;
import com.telrador.sds.client.play.adapter.PlayPagerAdapter;
import com.telrador.sds.client.play.adapter.SectionListAdapter;
import com.telrador.sds.client.play.controller.MusicController;
import com.telrador.sds.client.play.controller.PlayPagerController;
import com.telrador.sds.client.play.view.InfoView;
import com.telrador.sds.client.play.view.PlayerView;
import com.telrador.sds.client.play.view.SectionView;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.view.LoadProgressbar;
import com.telrador.sds.client.view.MyToast;
import com.telrador.sds.client.view.PayToastDialog;
import com.telrador.sds.client.view.ReportDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放详情页面
 */
public class PlayPagerFragment extends KidsFragment{
	private PlayPagerAdapter adapter;
	private ViewPager viewPager;
	private PlayerView playerView;
	private InfoView infoView;
	private SectionView sectionView;
	private List<View> viewList;
	/**
	 * Album data from the latest fetch; it stays null until updateView receives a result, and the
	 * panel's click handler ignores clicks while it is null.
	 */
	private CAlbumInfoVO result;
	private PlayPagerController dataController;
	/**
	 * AlbumID is the album shown on this page, which may differ from the album in the shared
	 * playing VO; programINDEX is the program used while this page's album is not the one playing.
	 */
	private int AlbumID, programINDEX;
	private selectAllListener selectAllListener;
	private CancleListener cancleListener;
	private DownloadListener downloadListener;
	private EnsureListener ensureListener;
	private IPlayerStatus listener;
	private PlayClickListener playClickListener;
	private ShareListener shareListener;
	private PopupWindow morePopupWindow;
	/**
	 * Seek position from the SeekTime argument; checkPlayTime uses it once to start playback there
	 * and then sets it to 0.
	 */
	private int playTime;
	
	/*播放控制布局的元素*/
	private LinearLayout playControlLayout;
	private LoadProgressbar loading;
	private ImageView timerButton, playButton, nextButton, previousButton, loopStyle;
	private SeekBar seekBar;
	protected static final int UPDATE_VIEW = 0;
	private TextView seekTime, totalTime, floatSeekTime;
	private MusicController musicController;
	/**
	 * True while the user drags the seek bar, so onProgress updates the time text but leaves the
	 * thumb where the user holds it.
	 */
	private boolean seekBarIsPressed = false;
	/**
	 * True while a show or hide animation of the playback panel runs; both animations check it so
	 * one does not start on top of the other.
	 */
	private boolean isFling = false;
	/**
	 * listSize bounds playNextSection and is set from the program list in updateView; maxTime is
	 * the last non-zero total time passed to updateSeekBar.
	 */
	private int listSize, maxTime;
	/**
	 * Page last selected in the ViewPager, starting at 1, the player page; updateView reads it to
	 * build the visible page when data arrives.
	 */
	private int currentPage = 1;
	private MyViewPageChangeListener pageChangeListener;
	private UpdataAlbumReceiver updataAlbumReceiver;
	private TimerReceiver timerReceiver;
	private PlayNextReceiverHighLevel playNextReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, or with an AlbumID that is absent or 0, the album id falls back to
		// 116; otherwise SeekTime and ProgramINDEX choose where playback may start.
		if(getArguments() == null){
			AlbumID = 116;
		}else{
			AlbumID = getArguments().getInt("AlbumID", 0);
			playTime = getArguments().getInt("SeekTime", 0);
			programINDEX = getArguments().getInt("ProgramINDEX", 0);
		}
		if(AlbumID == 0){
			AlbumID = 116;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setFragmentView(R.layout.play_fragment_play_pager);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init finds the panel views and wires listeners, so it has to run before
		// adjustPlayLayoutHeight resizes playControlLayout and before getData fills the views.
		init();
		musicController = ((MainActivity) mContext).getMusicController();
		// dataController must exist before getData at the end of this method, which calls it.
		dataController = new PlayPagerController(this);
		initReceiver();
		// Registered here rather than in initReceiver, once for each view, so it lives until
		// onDestroyView, which is where it is unregistered; the other two receivers are
		// unregistered only in onDestroy.
		playNextReceiver = new PlayNextReceiverHighLevel();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver early for ordered broadcasts, so its abortBroadcast on
		// the next-track action keeps lower-priority receivers from receiving it.
		filter.setPriority(1000);
		filter.addAction("MusicController.broadcast.next");
		filter.addAction("MARKCURRENTPROGRAMHASDOWN");
		mContext.registerReceiver(playNextReceiver, filter);
		adjustPlayLayoutHeight();
		getData(false);
	}


	/**
	 * 初始化
	 */
	private void init() {
		downloadListener = new DownloadListener();
		ensureListener = new EnsureListener();
		selectAllListener = new selectAllListener();
		cancleListener = new CancleListener();
		listener = new PlayStatusListener();
		playClickListener = new PlayClickListener();
		shareListener = new ShareListener();
		
		// The listeners are created first because initLayout and initListener hand them to the
		// views; playClickListener is attached to every panel button.
		initLayout();
		initListener();
	}
	

	private void adjustPlayLayoutHeight(){
		// The panel height keeps a 306:720 ratio to the display width, e.g. a width of 1080 gives
		// 1.0*1080*306/720 = 459 pixels; the 1.0 factor makes the product floating point before
		// truncation.
		int layoutHeight = (int) (1.0 * diaplayWidth * 306 / 720);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, layoutHeight);
		// Pinned to the bottom of its RelativeLayout parent.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		playControlLayout.setLayoutParams(params);
	}
	/**
	 * 获取专辑信息 
	 */
	public void getData (boolean newAlbum) {
		
			
		// Builds the request for AlbumID with entrance 1; newAlbum is handed to the controller,
		// and update passes true when switching to another album.
		CAlbumInfoParam albumInfoParam = new CAlbumInfoParam();
		albumInfoParam.setAlbum_id(AlbumID);
		albumInfoParam.setEntrance(1);
		dataController.getData(albumInfoParam, newAlbum);
		
		
	}
	public void updateData(){
		// Same request as getData but through the controller's updateData; called after a
		// successful purchase and when an album-refresh broadcast names this album.
		CAlbumInfoParam albumInfoParam=new CAlbumInfoParam();
		albumInfoParam.setAlbum_id(AlbumID);
		albumInfoParam.setEntrance(1);
		dataController.updateData(albumInfoParam);
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		getTitleBar().getTitleText().setTextColor(getResources().getColor(R.color.white));
		getTitleBar().getLeftText().setVisibility(View.GONE);
		/*播放控制布局的元素初始化*/
		playControlLayout =(LinearLayout)mContext.findViewById(R.id.ll_play_fragment_playcontrol);
		timerButton= (ImageView)mContext.findViewById(R.id.iv_play_fragment_timer);
		playButton = (ImageView)mContext.findViewById(R.id.iv_play_fragment_play);
		nextButton = (ImageView)mContext.findViewById(R.id.iv_play_fragment_next);
		previousButton = (ImageView)mContext.findViewById(R.id.iv_play_fragment_previous);
		loopStyle = (ImageView)mContext.findViewById(R.id.iv_play_fragment_loop);
		seekBar = (SeekBar)mContext.findViewById(R.id.sb_play_fragment_seekbar);
		seekTime = (TextView)mContext.findViewById(R.id.tv_play_fragment_seek_time);
		totalTime= (TextView)mContext.findViewById(R.id.tv_play_fragment_total_time);
		floatSeekTime = (TextView)mContext.findViewById(R.id.tv_play_fragment_float_seek_time);
		
		viewList = new ArrayList<View>();
		playerView = new PlayerView(this);
		sectionView = new SectionView(this);
		infoView = new InfoView(this);
		
		// Page order matters: index 0 is InfoView, 1 PlayerView and 2 SectionView, which is what
		// currentPage, changeTitle and setTitleIndexsrc assume.
		viewList.add(infoView);
		viewList.add(playerView);
		viewList.add(sectionView);
		adapter = new PlayPagerAdapter(viewList);
		viewPager = (ViewPager) mContext.findViewById(R.id.activity_play_pager_viewpager);
		viewPager.setAdapter(adapter);
		
		pageChangeListener = new MyViewPageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		getTitleBar().setPageLayoutIndexCount(viewList.size());//页面导航标示有几个
		getTitleBar().setTitleBarLeftText("取消");
		getTitleBar().getLeftText().setVisibility(View.GONE);//默认隐藏
		
		// getArguments() may be null here, as in onCreate; it defaults to page 1
		// (the player page) when there are no arguments or INDEX is absent.
		int index = getArguments() == null ? 1 : getArguments().getInt("INDEX", 1);
		getTitleBar().setCurrentPageIndex(index);
		viewPager.setCurrentItem(index);
		getTitleBar().getTitleText().requestFocus();
	}

	public void checkTimer(){
		// A timer counts as set when either the shut-down time or the remaining program count is
		// non-zero; the button image shows which state holds.
		if(AppData.shutDownTimer == 0 && AppData.shutDownProgramNum == 0){
			timerButton.setBackgroundResource(R.drawable.timer_off_button);
		}else{
			timerButton.setBackgroundResource(R.drawable.timer_on_button);
		}
	}
	
	private void initListener() {
		
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		
		/*播放布局点击事件*/
		timerButton.setOnClickListener(playClickListener);
		playButton.setOnClickListener(playClickListener);
		nextButton.setOnClickListener(playClickListener);
		previousButton.setOnClickListener(playClickListener);
		loopStyle.setOnClickListener(playClickListener);
		loading = (LoadProgressbar)mContext.findViewById(R.id.pb_play_fragment_loading);
		
	}
	private void setTitleIndexsrc(int index){
		// Page 0 has a white title bar, so it uses a different pair of index marks from the player
		// and list pages.
		if (index==0) {
			getTitleBar().setIndexMark(R.drawable.index_mark_1);
			getTitleBar().setIndexMarkCurrent(R.drawable.play_index_mark1);
		}else{
			getTitleBar().setIndexMark(R.drawable.index_mark_);
			getTitleBar().setIndexMarkCurrent(R.drawable.play_index_mark);
		}
	}
	private void changeLoopMethod(){
		// Flips the shared AppData.isRepeat flag, which playSelection reads on the next-track
		// broadcast: repeat replays the current program, otherwise the next one starts.
		if(AppData.isRepeat){
			AppData.isRepeat = false;
			showToast("顺序播放模式");
			loopStyle.setBackgroundResource(R.drawable.all_loop_button);
		} else{
			AppData.isRepeat = true;
			showToast("单曲循环模式");
			loopStyle.setBackgroundResource(R.drawable.single_loop_button);
		}
	}
	
	private void playORpause() {
		CProgramsVO currentProgram=null;
		// When this album is already the one playing, the current program is AppData.position;
		// otherwise it is programINDEX, reset to 0 if past the end, so index 12 in a 10-program
		// list starts program 0.
		if(this.result==null||(StaticConstant.getPlayingVO()!=null&&StaticConstant.getPlayingVO().getAlbumID()==AlbumID)){
			currentProgram = result.getProgramsList().get(AppData.position);
		}else{
			if(programINDEX>=result.getProgramsList().size()){//数组越位
				programINDEX=0;
			}
			currentProgram = result.getProgramsList().get(programINDEX);
		}
		// Only a program whose buy status is above 1 is played; any other opens the purchase
		// dialog.
		if(currentProgram.getBuy_status()>1){
		//播放状态正在播放的专辑是否是当前页面的专辑，如果不是，则从头开始播放
			Boolean isNewobj=checkNewPlayingInfo(0);
			if(isNewobj||(!isNewobj&&!AppData.isPlaying)){
				play(0);
			}else{
				musicController.pause();
				pauseStatus();
			}
		}else{
			notifyToBuy();
		}
	}
	
	private void playPreviousSection(){
		CProgramsVO currentProgram=null;
		int position=0;
		// If another album is playing, stepping is relative to programINDEX, otherwise to the
		// shared AppData.position; a position of 0 gives -1 and the first-chapter toast.
		if(this.result!=null&&StaticConstant.getPlayingVO()!=null&&StaticConstant.getPlayingVO().getAlbumID()!=AlbumID){
			position=programINDEX-1;
		}else{
			position=AppData.position-1;
		}
		if(position>=0){
			currentProgram=result.getProgramsList().get(position);
			if(currentProgram.getBuy_status()>1){
				AppData.position = position;
				seekBar.setSecondaryProgress(0);
				play(0);
			}else{
				notifyToBuy();
			}
			// The player page's buttons are refreshed even when the purchase dialog was shown
			// instead of playing.
			playerView.updateGalleryButton();
		
		}else {
			showToast("这是第一章");
			return ;
		}
	}
	private void playNextSection(){
		CProgramsVO currentProgram=null;
		int position=0;
		// Same choice of base as playPreviousSection; with listSize 10 and AppData.position 9 the
		// new position is 10, which is not below 10, so the last-chapter toast is shown.
		if(this.result!=null&&StaticConstant.getPlayingVO()!=null&&StaticConstant.getPlayingVO().getAlbumID()!=AlbumID){
			position=programINDEX+1;
		}else{
			position=AppData.position+1;
		}
		if(position<listSize){
			currentProgram=result.getProgramsList().get(position);
			if(currentProgram.getBuy_status()>1){
				AppData.position = position;
				seekBar.setSecondaryProgress(0);
				// Switching the playing album here with the new position comes before play(0), so
				// play's own checkNewPlayingInfo(0) then finds the album already matching and
				// keeps this position.
				checkNewPlayingInfo(position);
				play(0);
			}else{
				notifyToBuy();
			}
			playerView.updateGalleryButton();
		
		}else {
			showToast("这是最后一章");
			return ;
		}
	}
	
	public void play(int seekTime){
		// Runs first so that, if a different album was playing and data is loaded, the shared
		// playing VO is moved to this album at program 0 before the controller plays.
		checkNewPlayingInfo(0);
		if(this.result==null){
			return;
		}
		// The listener is keyed by name, and this check keeps it from being added a second time.
		if(!musicController.containListener("PlayPagerFragment")){
			musicController.addListener("PlayPagerFragment", listener);
		}
		// A seekTime of 0 starts without seeking; any other value is passed as the seek position,
		// which is why onStopTrackingTouch sends 1 instead of 0.
		if(seekTime==0){
			musicController.play();
		}else{
			musicController.play(seekTime);
		}
	}
	public void playFromSection(int position){
		// Like play, but an album switch starts at the tapped position and playback never seeks.
		checkNewPlayingInfo(position);
		if(this.result==null){
			return;
		}
		if(!musicController.containListener("PlayPagerFragment")){
			musicController.addListener("PlayPagerFragment", listener);
		}
		musicController.play();
	}
	
	private Boolean checkNewPlayingInfo(int position){
		// Returns true only when data is loaded and the shared playing VO holds a different album;
		// it then moves that VO to this album at the given position, clears the shared seek state
		// and registers this page's listener, so a second call right after returns false.
		Boolean isNewObj=false;
		//播放状态正在播放的专辑是否是当前页面的专辑，如果不是，则从头开始播放
		if(this.result!=null&&StaticConstant.getPlayingVO().getAlbumID()!=AlbumID){
			isNewObj=true;
			AppData.position = position;
			StaticConstant.getPlayingVO().setAlbumInfo(result);
			StaticConstant.seekTime=0;
			StaticConstant.hasSeek=false;
			musicController.addListener("PlayPagerFragment", listener);
		}
		return isNewObj;
	}
	private void prepareStatus() {//正在加载状态
		// While loading, the play button is greyed and its click listener removed, so it cannot be
		// tapped until playStatus or pauseStatus puts playClickListener back.
		loading.setVisibility(loading.VISIBLE);
		playButton.setBackgroundResource(R.drawable.play_fragment_play_play_grey);
		seekBar.setSecondaryProgress(0);
		seekBar.setProgress(0);
		playButton.setOnClickListener(null);
	}

	private void playStatus() {//正在播放状态
		loading.setVisibility(loading.GONE);
		playButton.setVisibility(View.VISIBLE);
		playButton.setBackgroundResource(R.drawable.pause_button);
		playButton.setOnClickListener(playClickListener);
	}
	
	private void pauseStatus() {//播放器暂停状态
		loading.setVisibility(loading.GONE);
		playButton.setBackgroundResource(R.drawable.play_button);
		playButton.setOnClickListener(playClickListener);
	}
	
	private void updateSeekBar(int time) {
		// A total time of 0 is ignored. If the buffer bar was full before the new maximum it is
		// made full again: with max 100 and secondary 100, a total of 180000 sets both max and
		// secondary to 180000.
		if(time !=0){
			maxTime = time;
			totalTime.setText(UtilDateFormat.transformToTimeStr(maxTime));
			boolean secondSeek = false;
			if(seekBar.getSecondaryProgress() == seekBar.getMax()){
				secondSeek= true;
			}
			seekBar.setMax(maxTime);
			if(secondSeek) seekBar.setSecondaryProgress(maxTime);
		}
	}
	
	private void playSelection(){
		// Called on the next-track broadcast: repeat mode replays the current program, otherwise
		// playNextSection moves on and shows the last-chapter toast at the end of the list.
		if(AppData.isRepeat){
			play(0);
		}else{
			playNextSection();
		}
	}
	
	public void updateDefaultView(Object object) {
		// Fills the pages with defaults only while no album data has been loaded.
		if(result == null){
			initDefault();
		}
		
	}
	
	public void updateView(Object object, boolean newAlbum) {
		// A null object keeps the previous result; newAlbum also resets programINDEX so the new
		// album starts from its first program.
		if (object!=null) {
			result = ((CAlbumInfoResult)object).getAlbumInfo();
		}
		if(newAlbum) programINDEX = 0;
		// A missing or empty program list shows toast image 3 with a click handler that does
		// nothing, and none of the pages are updated.
		if (result==null || result.getProgramsList()==null||result.getProgramsList().size()==0) {
			showToastImage(3, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});			
		}else{ 
			cancelToastImage();
			
			// If this album is already playing, the panel attaches to the running playback and
			// sizes the seek bar from the current program; otherwise from the first program.
			// Durations are multiplied by 1000, so 205 becomes 205000.
			if(AppData.isPlaying && StaticConstant.getPlayingVO().getAlbumID() == result.getAlbum_id()){
				musicController.addListener("PlayPagerFragment", listener);
				playStatus();
				seekBar.setMax(result.getProgramsList().get(AppData.position).getDuration()*1000);
				totalTime.setText(UtilDateFormat.transformToTimeStr(result.getProgramsList().get(AppData.position).getDuration()*1000));
			}else{
				seekBar.setMax(result.getProgramsList().get(0).getDuration()*1000);
				seekBar.setSecondaryProgress(0);
				totalTime.setText(UtilDateFormat.transformToTimeStr(result.getProgramsList().get(0).getDuration()*1000));
			}
			getTitleBar().setTitleBarText(result.getAlbum_name());
			getLayoutBackImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
			getLayoutBackImageView1().setBackgroundResource(R.color.background_black_tras);
			listSize = result.getProgramsList().size();
			
			// Info and list pages are built lazily; the one currently shown is built here because
			// it may have been selected before the data arrived.
			switch (currentPage) { // 切换页面后数据 也切换过来
			case 0:
				if (!infoView.getInitStatus()) {
					infoView.init();
				}
				break;
			case 2:
				if (!sectionView.getInitStatus()) {
					sectionView.init();
				}
				break;
			default:
				break;
			}
			
			// 更新页面数据
			if (playerView.getInitStatus()) {
				playerView.updateView(result);
			}
			if (infoView.getInitStatus()) {
				infoView.updateView(result);
			}
			if (sectionView.getInitStatus()) {
				sectionView.updateView(result, newAlbum);
			}
			// The view's tag holds the cover URL last loaded; a different cover means the old
			// blurred bitmap is recycled before the new one is displayed.
			if(getLayoutBackImageView().getTag() != null && !getLayoutBackImageView().getTag().toString().equals(result.getCover())) {
				destroyBackImage();
			} 
			getLayoutBackImageView().setTag(result.getCover());
			imageLoader.displayImage(result.getCover(), getLayoutBackImageView(),
					new DisplayImageOptions.Builder().preProcessor(new BlurBitmapProcessor(mContext)).build());
			
			// checkPlayTime runs after the pages are filled, so a SeekTime argument starts
			// playback only once album data exists.
			checkTimer();
			checkPlayTime();
			mHandler.sendEmptyMessageDelayed(UPDATE_VIEW, 1000);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	

	
	private void checkPlayTime(){
		if(playTime > 0){
			checkNewPlayingInfo(programINDEX);
			// AppData.position is set one below programINDEX and clamped at 0, so programINDEX 3
			// gives 2 and 0 gives 0; playTime is then cleared so a later updateView does not seek
			// again.
			AppData.position = programINDEX-1 < 0 ? 0 : programINDEX-1;
			musicController.addListener("PlayPagerFragment", listener);
			musicController.play(playTime);
			playTime = 0;
		}
	}
	
	private void destroyBackImage(){
		BitmapDrawable drawable = (BitmapDrawable) getLayoutBackImageView().getDrawable();
		// Recycles the background bitmap only when present and not yet recycled, so the calls from
		// updateView and onDestroyView do not recycle it twice.
		if(drawable != null){
			Bitmap bmp = drawable.getBitmap();
			if(bmp != null && !bmp.isRecycled()){
				bmp.recycle();
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset make a repeated onDestroyView skip a second unregister.
		if(this.playNextReceiver!=null){
			mContext.unregisterReceiver(playNextReceiver);
			playNextReceiver = null;
		}
		
		destroyBackImage();
	}
	
	public void setEnsureStatus() {//titlebar更改
		// The title bar's right text becomes the download confirmation, handled by ensureListener.
		getTitleBar().setTitleBarRightText("下载");
		getTitleBar().getRightText().setOnClickListener(ensureListener);
	}
	
	public void setChooseAllStatus() {
		getTitleBar().setTitleBarRightText("全选");
		getTitleBar().getRightText().setOnClickListener(selectAllListener);
	}
	
	public void setCancle() {
		// Puts the download handler back on the right image and leaves multi-choice on the list
		// page; changeTitle calls this each time page 2 is selected.
		getTitleBar().getRightImage().setOnClickListener(downloadListener);
		sectionView.cancleMultiChoice();
	}
	
	public MusicController getController(){
		return musicController;
	}
	
	public String getAlbum_id(){
		return Integer.toString(AlbumID);
	}
	
	public void update(int ID) {
		// Switches this page to another album: fetches it as new, jumps to the info page, shows
		// the paused state and detaches the listener, so the previous album's playback stops
		// updating this panel until play registers it again.
		AlbumID = ID;
		getData(true);
		viewPager.setCurrentItem(0, true);
		infoView.scrollToTop();
		pauseStatus();
		musicController.deleteListener("PlayPagerFragment");
		seekBar.setProgress(0);
	}
	
	public int getScanID() {
		return AlbumID;
	}
	
	@Override
	public void onDestroy() {
		// Detaches from the shared controller and unregisters the two receivers from initReceiver
		// before the three pages are destroyed.
		sectionView.UnRegisterReceiver();
		musicController.deleteListener("PlayPagerFragment");
		removeReceiver();
		if (infoView != null) {
			infoView.onDestroyView();
		}
		if (playerView != null) {
			playerView.onDestroyView();
		}
		if (sectionView != null) {
			sectionView.onDestroyView();
		}
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (morePopupWindow!=null&&morePopupWindow.isShowing()) {
			morePopupWindow.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onMYPause() {
		// Same popup dismissal as onPause, callable without a fragment pause.
		if (morePopupWindow!=null&&morePopupWindow.isShowing()) {
			morePopupWindow.dismiss();
		}
	}
	
	private void showMorePopuwindow() {

		// The popup is built once and reused; the background drawable together with
		// outside-touchable and focusable lets a tap outside close it.
		if (morePopupWindow==null) {
			View morePopupView = LayoutInflater.from(mContext).inflate(R.layout.play_fragment_morepopupwindow, null);
			morePopupWindow = new PopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setFocusable(true);

			View commentView=morePopupView.findViewById(R.id.ll_play_more_popup_comment);
			View reportView=morePopupView.findViewById(R.id.ll_play_more_popup_report);
			
			commentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both popup entries act only when album data is loaded, and close the popup
					// either way.
					if (result!=null) {
						Bundle bundle=new Bundle();
						bundle.putSerializable("albumInfo", result);
						((MainActivity)getActivity()).mShowFragment(CommentsFragment.class, true,bundle);
					}
					morePopupWindow.dismiss();
				}
			});
			
			reportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(result!=null){
						ReportDialog dialog = new ReportDialog(PlayPagerFragment.this,result);
						dialog.show();
					}
					morePopupWindow.dismiss();
				}
			});
		}
		morePopupWindow.showAsDropDown(getTitleBar().getRightImage());
	}
	
	public SectionListAdapter getSectionListAdapter(){
		return sectionView.getAdapter();
	}
	
	public void showPlayControlLayout(){
		// Shows the panel only away from the info page, while it is hidden and no panel animation
		// runs; isFling is set when the animation starts and cleared when it ends.
		if((viewPager.getCurrentItem() != 0) & (playControlLayout.getVisibility() == View.GONE) & !isFling){
			Animation animation1=AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_to_show);
			animation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					playControlLayout.setVisibility(View.VISIBLE);
					isFling = true;
				}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				playControlLayout.setVisibility(View.VISIBLE);
				isFling = false;
			}
		});
			playControlLayout.startAnimation(animation1);
		}
	}
	
	public void hidePlayControlLayout(){
		// The panel is set GONE as soon as the hide animation starts, and isFling blocks another
		// panel animation until it ends.
		if((playControlLayout.getVisibility() == View.VISIBLE) & !isFling){
				Animation animation2=AnimationUtils.loadAnimation(mContext,R.anim.bottom_to_dismiss);
				animation2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						playControlLayout.setVisibility(View.GONE);
						isFling = true;
					}
				@Override
				public void onAnimationRepeat(Animation animation) {
				
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isFling = false;
				}
			});
			playControlLayout.startAnimation(animation2);
		}
	}
	
	public void notifyToBuy() {//购买提示框
		// After a successful purchase the album is fetched again with updateData and a success
		// toast is shown.
		PayToastDialog dialog=new PayToastDialog(this);
		dialog.setAlbumInfo(result);
		dialog.setBuyAlbumCompleteListener(new PayToastDialog.IBuyAlbumCompleteListener() {
			
			@Override
			public void onSuccess() {
				updateData();
				showToast("购买成功");
			}
		});
		dialog.show();
	}
	
	public void initDefault() {
		// Called from updateDefaultView, only while result is null.
		playerView.initDefault();
		infoView.initDefult();
		sectionView.initDefult();
	}
	
	
	/********************************************************************************************************************************************/
	/*监听器*/
	/*播放控制面板的点击事件*/
	private class PlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// All panel buttons do nothing until album data is loaded.
			if(result!=null){
			switch (arg0.getId()) {
			case R.id.iv_play_fragment_timer:
				// With no timer set the timer dialog opens; an active timer is cancelled and the
				// UPTIMECLOSDSETACTION broadcast tells TimerReceiver to refresh the button.
				if(AppData.shutDownTimer == 0 && AppData.shutDownProgramNum == 0){
					ShutDownDialog dialog = new ShutDownDialog(PlayPagerFragment.this);
					dialog.setTitle("定时");
					dialog.show();
				}else{
					AppData.shutDownTimer = 0;
					AppData.shutDownProgramNum = 0;
					mContext.sendBroadcast(new Intent("UPTIMECLOSDSETACTION"));
				}
				checkTimer();
				break;

			case R.id.iv_play_fragment_play:
				playORpause();
				break;

			case R.id.iv_play_fragment_next:
				playNextSection();
				// The list page is redrawn so it reflects the new current program.
				sectionView.notifyDataSetChanged();
				break;

			case R.id.iv_play_fragment_previous:
				playPreviousSection();
				sectionView.notifyDataSetChanged();
				break;

			case R.id.iv_play_fragment_loop:
				changeLoopMethod();
				break;
			default:
				break;
			}
			}
		}

	}
	/*滑动条的监听器*/
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
			// Both the floating and fixed time labels follow every progress change, whether from
			// dragging or from onProgress.
			floatSeekTime.setText(UtilDateFormat
					.transformToTimeStrWithBlank(seekBar.getProgress()));
			seekTime.setText(UtilDateFormat.transformToTimeStr(seekBar
					.getProgress()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			seekBarIsPressed = true;
			floatSeekTime.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seekBarIsPressed = false;
			floatSeekTime.setVisibility(View.GONE);
			if (result == null) {
				seekBar.setProgress(0);
			} else{
				CProgramsVO currentProgram=null;
				// Program chosen as in playORpause: programINDEX when no album or another album is
				// playing, otherwise AppData.position.
				if(result!=null&&(StaticConstant.getPlayingVO()==null||StaticConstant.getPlayingVO().getAlbumID()!=AlbumID)){
					if(programINDEX>=result.getProgramsList().size()){//数组越位
						programINDEX=0;
					}
					currentProgram = result.getProgramsList().get(programINDEX);
				}else{
					currentProgram = result.getProgramsList().get(AppData.position);
				}
			    if(currentProgram.getBuy_status()>1){ 
				// Progress 0 is sent as 1 because play(0) starts without any seek.
				if (seekBar.getProgress() == 0) {
					play(1);
				} else {
					play(seekBar.getProgress());
				}
			  }else{
					notifyToBuy();
			  }
			}
		}
	}
	/*全选的监听器*/
	private class selectAllListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Selecting all switches the right text from select-all to download and hands it to
			// ensureListener, which confirms the choice.
			getTitleBar().setTitleBarRightText("下载");
			sectionView.selectAll();
			getTitleBar().getRightText().setOnClickListener(ensureListener);
		}
	}
	/*cancle的监听器*/
	private class CancleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Leaves multi-choice without confirming and restores the title bar's images with the
			// download handler.
			getTitleBar().getRightImage().setVisibility(View.VISIBLE);
			getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
			getTitleBar().getRightImage().setImageResource(R.drawable.download_button);
			getTitleBar().getRightImage().setOnClickListener(downloadListener);
			sectionView.cancleMultiChoice();
			getTitleBar().getRightText().setVisibility(View.GONE);
			getTitleBar().getLeftText().setVisibility(View.GONE);
		}
	}
	/*下载的监听器*/
	private class DownloadListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Multi-choice starts only when the list page has an adapter; its right text then
			// selects all, and the left text, wired to cancleListener in changeTitle, cancels.
			if (sectionView.getAdapter()!=null) {
				getTitleBar().setTitleBarRightText("全选");
				sectionView.showMultiChoice();
				getTitleBar().getRightImage().setVisibility(View.GONE);
				getTitleBar().getRightText().setOnClickListener(selectAllListener);
				getTitleBar().getLeftText().setVisibility(View.VISIBLE);
				getTitleBar().getLeftImage().setVisibility(View.GONE);
			}else{
				System.out.println("PlayPagerFragment:adapter为空");
			}
		}
	}
	
	/*确定的监听器*/
	private class EnsureListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Confirms the selection and returns the title bar to its normal images with the
			// download handler back in place.
			getTitleBar().getRightImage().setOnClickListener(downloadListener);
			getTitleBar().getLeftText().setVisibility(View.GONE);
			getTitleBar().getRightText().setVisibility(View.GONE);
			sectionView.ensureMultiChoice();
			getTitleBar().getRightImage().setVisibility(View.VISIBLE);
			getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
		}
	}
	/*播放器的监听器*/
	private class PlayStatusListener implements IPlayerStatus {
		@Override
		public void onInitComplete() {

		}
		@Override
		public void onLoading() {
			// Loading greys and disables the play button until onStart or a pause restores it.
			prepareStatus();
		}

		@Override
		public void onStart(int totalTime) {
			// The track's total time resizes the seek bar before the panel shows the playing state
			// and the list highlights the new program.
			updateSeekBar(totalTime);
			playStatus();
			sectionView.notifyDataSetChanged();
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onProgress(int i) {
			seekTime.setText(UtilDateFormat.transformToTimeStr(i));
			// The thumb is left alone while the user drags it.
			if (!seekBarIsPressed)
				seekBar.setProgress(i);
		}

		@Override
		public void onError(String error) {
			// Only the two network error codes show a message; the button reverts to play only
			// when the shared state says nothing is playing.
			if(error!=null&&error.equals("ERROR_NET")){
				MyToast myToast =new MyToast(mContext);
				myToast.setText("播放失败，检查您的网络设置！");
				myToast.show();
			}else if(error!=null&&error.equals("ERROR_NET_M4ASIZE")){
				MyToast myToast =new MyToast(mContext);
				myToast.setText("网络不稳定，连接超时，请检查网络！");
				myToast.show();
			}
			if(!AppData.isPlaying){
				pauseStatus();			
			}

		}

		@Override
		public void onSeekComplete() {
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onUpdateCache(int i) {
			// Cache progress beyond the maximum is clamped to it, so 250000 against a max of
			// 200000 shows a full buffer bar.
			if (i >= seekBar.getMax()) { // 如果返回的缓存进度大于最大值，改为最大值
				i = seekBar.getMax();
			} else if (i <= -100) {
				i = (int) (seekBar.getMax() * 1.0 * i / 100);
			}
			seekBar.setSecondaryProgress(i);
		}

		@Override
		public void onPause() {
			// Pausing or stopping also re-reads the timer state into the timer button.
			pauseStatus();
			checkTimer();
		}

		@Override
		public void onStopByError() {
			pauseStatus();
			checkTimer();
		}

		@Override
		public void onResume() {
			playStatus();
		}
	}
	/*viewpagechange的监听器*/
	private class MyViewPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {/*
			
			arg0:position，当前滑动的页面
			arg1:positionOffset，页面偏移百分比
			arg2:positionOffsetPixels，以像素为单位的偏移页面距离
			
*/			
			//设置Title逐渐更改背景颜色
			int formColor = Color.parseColor("#ff6e8d");
			int toColor=Color.WHITE;
			int formRed = Color.red(formColor);  
	        int formGreen = Color.green(formColor);  
	        int formBlue = Color.blue(formColor);  
	        int toRed = Color.red(toColor);  
	        int toGreen = Color.green(toColor);  
	        int toBlue = Color.blue(toColor);  
	        int NewR,NewG,NewB,NewColor;
			// While scrolling away from page 0, arg1 runs from 0 to 1: the title background fades
			// out and the title text blends to white. At arg1 = 0.5 the alpha is (int)(0.5*255) =
			// 127; on any other page the background stays fully transparent.
			if (arg0==0) {//设置Title逐渐隐藏
				getTitleBar().getTitleLayout().getBackground().setAlpha((int)((1-arg1)*255));
				NewR= (int) (arg1*toRed+(1-arg1)*formRed);
				NewG= (int)(arg1*toGreen+(1-arg1)*formGreen);
				NewB= (int)(arg1*toBlue+(1-arg1)*formBlue);
				NewColor=Color.rgb(NewR, NewG, NewB);
				getTitleBar().getTitleText().setTextColor(NewColor);
			}else{
				getTitleBar().getTitleLayout().getBackground().setAlpha(0);
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			// currentPage is read by updateView to build this page once data arrives.
			currentPage = arg0;
			setTitleIndexsrc(arg0);
			changeTitle(arg0);
		}

		private void changeTitle(int arg0) {
			switch (arg0) {
			case 0: // 基本信息界面
				// Pages are built on first visit when data is already loaded; otherwise updateView
				// builds them through currentPage.
				if(!infoView.getInitStatus()&&result != null){
					infoView.init();
					infoView.updateView(result);
				}
				getTitleBar().setTitleBarBackground(R.color.white);
				getTitleBar().getRightText().setVisibility(View.GONE);
				getTitleBar().getRightImage().setVisibility(View.GONE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setImageResource(R.drawable.button_more_pink);
				getTitleBar().getLeftImage().setImageResource(R.drawable.button_back_pink);
				// The playback panel is hidden on the info page and shown on the other two.
				playControlLayout.setVisibility(View.GONE);
				break;
			case 1: //播放器界面
				if(!playerView.getInitStatus()&&result != null){
					playerView.updateView(result);
				}
				// On the player page the right image opens the more popup through shareListener.
				getTitleBar().getRightImage().setOnClickListener(shareListener);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setImageResource(R.drawable.button_more_pink_white);
				getTitleBar().getLeftImage().setImageResource(R.drawable.play_back_button);
				getTitleBar().getRightText().setVisibility(View.GONE);
				playControlLayout.setVisibility(View.VISIBLE);
				getTitleBar().getLeftText().setVisibility(View.GONE);
				break;
			case 2: //播放列表界面
				
				if(!sectionView.getInitStatus()&&result != null){
					sectionView.init();
					sectionView.updateView(result, false);
				}
				// setCancle restores the download handler; the left text cancels multi-choice
				// through cancleListener.
				setCancle();
				getTitleBar().getLeftImage().setVisibility(View.VISIBLE);
				getTitleBar().getLeftImage().setImageResource(R.drawable.play_back_button);
				getTitleBar().getLeftText().setOnClickListener(cancleListener);
				getTitleBar().getRightImage().setVisibility(View.VISIBLE);
				getTitleBar().getRightImage().setImageResource(R.drawable.download_button);
				getTitleBar().getTitleText().setTextColor(getActivity().getResources().getColor(R.color.white));
				getTitleBar().getLeftText().setTextColor(getActivity().getResources().getColor(R.color.white));
				getTitleBar().getRightText().setTextColor(getActivity().getResources().getColor(R.color.white));
				playControlLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			getTitleBar().setCurrentPageIndex(arg0);


		}
	}
	
	private class PlayNextReceiverHighLevel extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the next-track action the panel shows paused, the next or repeated program
			// starts, and the ordered broadcast is stopped from reaching lower-priority receivers.
			if ("MusicController.broadcast.next".equals(intent.getAction())) {
				pauseStatus();
				playSelection();
				abortBroadcast();
			}else if("MARKCURRENTPROGRAMHASDOWN".equals(intent.getAction())){
				// The intent's first extra, false when absent, is passed to the player page's
				// markDown.
				playerView.markDown(intent.getBooleanExtra("first", false));
			}
		}
	}
	
	/**
	 * 刷新专辑的监听器
	 */
	private class UpdataAlbumReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Refreshes only when the broadcast names this page's album, then stops it
				// reaching lower-priority receivers; any exception, such as an intent without
				// extras, is ignored.
				int tempAlbumID=intent.getExtras().getInt("AlbumID");
				if(tempAlbumID==AlbumID){
					updateData();
					abortBroadcast();
				}
			} catch (Exception e) {
			}	
		}
		
	}
	/**
	 * 定时关闭状态的监听器
	 */
	private class TimerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any timer broadcast just re-reads the timer state into the button.
			checkTimer();
		}		
	}
	

	private class ShareListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			showMorePopuwindow();
		}
	}
	
	private void initReceiver(){
		// The album-refresh receiver is created once and reused, the timer receiver is created
		// fresh each call, and both stay registered until removeReceiver runs in onDestroy.
		IntentFilter filter=new IntentFilter();
		filter.addAction("ORDEREUPALBUMACTION");
		filter.setPriority(1000);
		if (updataAlbumReceiver==null) {
			updataAlbumReceiver=new UpdataAlbumReceiver();
		}
		mContext.registerReceiver(updataAlbumReceiver,filter);
		
		timerReceiver = new TimerReceiver();
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction("UPTIMECLOSDSETACTION");
		mContext.registerReceiver(timerReceiver,timeFilter);
	}
	
	private void removeReceiver(){
		// Nulling each field after unregistering lets a second call skip it.
		if(updataAlbumReceiver!=null){
			mContext.unregisterReceiver(updataAlbumReceiver);
			updataAlbumReceiver=null;
		}
		
		if(timerReceiver != null){
			mContext.unregisterReceiver(timerReceiver);
			timerReceiver = null;
		}
	}

}
