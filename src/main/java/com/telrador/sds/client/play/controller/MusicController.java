/*
 * Drives audio playback through NewMusicService and passes its status back to registered
 * listeners. Commands go out as intents carrying a MSG extra through startService, built from the
 * program at AppData.position in the playing list held by StaticConstant. Status comes back as
 * com.telrador.action.MusicServiceStatus broadcasts, which PlayerReceiver turns into calls on
 * every IPlayerStatus in listenerMap. initMusicReceiver must run before any status is delivered,
 * and unRegisterReceiver undoes it. Alongside this, a PlayTiemVo record of each program's album
 * name and last progress is opened on prepare and sent as an AudioPlay analytics event when the
 * program completes or the next one is prepared.
 */
package com.telrador.sds.client.play.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.IPlayerStatus;
import com.telrador.sds.client.play.service.NewMusicService;
import com.telrador.kids.base.util.CryptoUitl;
import com.telrador.sds.client.utils.UtilMD5Encryption;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MusicController {
	private Context mContext ; 
	private IPlayerStatus  playerStatus ;
	private PlayerReceiver playerReceiver ;
	/**
	 * Keyed by a caller-chosen string, with one listener per key; because this is a TreeMap,
	 * callbacks reach listeners in ascending key order.
	 */
	private Map<String, IPlayerStatus> listenerMap = new TreeMap<String, IPlayerStatus>();
	
	
	
	/******************************友盟播放时间统计*********************************/
	private PlayTiemVo tiemVo ;
	/**
	 * Analytics record for the program now playing; time is in whole seconds and is overwritten by
	 * each progress update.
	 */
	private class PlayTiemVo
	{
		private String albumName;
		private String programName;
		private int time ;
		public String getAlbumName() {
			return albumName;
		}
		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}
		public String getProgramName() {
			return programName;
		}
		public void setProgramName(String programName) {
			this.programName = programName;
		}
		public int getTime() {
			return time;
		}
		public void setTime(int time) {
			this.time = time;
		}
		
	}
	
	
	/**
	 * Action of the ordered broadcast sent when a program completes and no sleep count has stopped
	 * playback.
	 */
	public static   final String PLAY_NEXT="MusicController.broadcast.next";
	public MusicController (Context context)
	{
		mContext=context;
	}
	
	/**
	 * 初始化监听器
	 */
	public void initMusicReceiver()
	{
		// Status broadcasts reach listeners only while this receiver is registered; pair each call
		// with unRegisterReceiver.
		playerReceiver=new PlayerReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.telrador.action.MusicServiceStatus");
		mContext.registerReceiver(playerReceiver, filter);
		System.out.println("MusicController广播注册");
	}

	public void addListener(String key , IPlayerStatus listener)
	{
		// A key already present has its listener replaced, so each key holds at most one listener.
		if(listenerMap != null &  listenerMap.containsKey(key))
		{
			listenerMap.remove(key);
			listenerMap.put(key, listener);
		}
		else
		{
			listenerMap.put(key, listener) ;
		}
	}
	public void deleteListener(String key)
	{
		if(listenerMap != null &  listenerMap.containsKey(key))
		{
			listenerMap.remove(key);
		}
	}
	
	public void clearListener()
	{
		if(listenerMap != null)
		{
			listenerMap.clear();
		}
	}
	
	/**
	 * Reads the program at AppData.position, decrypts its audio path, swaps in a downloaded copy
	 * when one exists and sends PLAY_MSG to the service.
	 */
	public void play ()
	{
		if (StaticConstant.getPlayingVO() == null || StaticConstant.getPlayingVO().getPlayingList()==null
				|| StaticConstant.getPlayingVO().getPlayingList().size() == 0) 
		{
			// Every registered listener is told of the error.
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				entry.getValue().onError("null_list");
			}
		}
		else
		{
			// Clamps a stale position to the last item, e.g. position 7 with 5 programs plays
			// index 4. An empty list is reported as an error above.
			if (AppData.position >= StaticConstant.getPlayingVO().getPlayingList().size()) {
				AppData.position = StaticConstant.getPlayingVO().getPlayingList().size() - 1;
			}
			String url = ((CProgramsVO) StaticConstant.getPlayingVO().getPlayingList().get(AppData.position)).getAudio_path();
			// The path is decrypted first because getLocalURL names local files after the MD5 of
			// the decrypted URL.
			url = CryptoUitl.decrypt(url);
			String url_local = getLocalURL(url);
			if(url_local!=null)
				url = url_local;
			
			Intent playIntent = new Intent(mContext, NewMusicService.class);
			playIntent.putExtra("MSG", NewMusicService.PLAY_MSG);
			playIntent.putExtra("url", url);
			// A pending seek is used once: hasSeek is cleared, so the next play starts from the
			// beginning unless a new seek is set.
			if(StaticConstant.hasSeek)
			{
				playIntent.putExtra("SeekTime", StaticConstant.seekTime);
				StaticConstant.hasSeek=false;
			}
			mContext.startService(playIntent);
		}
	}
	
	/**
	 * Plays the program at AppData.position from the given time with SEEKTO_MSG; it does not clamp
	 * the position, so AppData.position must already be a valid index.
	 */
	public void play (int time)
	{
		if (StaticConstant.getPlayingVO().getPlayingList()==null) {
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				entry.getValue().onError("null_list");
			}
		}
		else{
			String url = ((CProgramsVO) StaticConstant.getPlayingVO().getPlayingList().get(AppData.position)).getAudio_path();
			url = CryptoUitl.decrypt(url);
			String url_local = getLocalURL(url);
			if(url_local!=null)
				url = url_local;
			
			Intent playIntent = new Intent(mContext, NewMusicService.class);
			// SEEKTO_MSG carries a seek time with the URL, where play() sends PLAY_MSG.
			playIntent.putExtra("MSG", NewMusicService.SEEKTO_MSG);
			playIntent.putExtra("url", url);
			playIntent.putExtra("SeekTime", time);
			mContext.startService(playIntent);
		}
	}
	
	public void pause()
	{
		Intent pauseIntent = new Intent(mContext, NewMusicService.class);
		pauseIntent.putExtra("MSG", NewMusicService.PAUSE_MSG);
		mContext.startService(pauseIntent);
	}
	
	private String getLocalURL(String URL)
	{
		if (URL == null)
			return null;
		// The album folder is AppData.bookspath plus the album id of the list's first program, so
		// every program is looked up in that one album's folder.
		String path = AppData.bookspath+((CProgramsVO) StaticConstant.getPlayingVO().getPlayingList().get(0)).getAlbum_id();
		File file = new File (path) ;//专辑文件夹
		if(file.exists()){
			// Only .m4a and .mp3 are looked up, matched case-insensitively. The local name is the
			// URL's MD5 value plus the lowercase extension, e.g. a URL ending in .MP3 is looked
			// for as <md5>.mp3. isLocal is set only when the folder exists and the extension
			// matches; otherwise it keeps its last value.
			if (URL.toLowerCase().endsWith(".m4a")) {
				File _file = new File(file,UtilMD5Encryption.getMd5Value(URL)+".m4a");
				if (_file.exists()) {
					StaticConstant.getPlayingVO().setIsLocal(true);
					return path+"/"+UtilMD5Encryption.getMd5Value(URL)+".m4a";
				}else
					StaticConstant.getPlayingVO().setIsLocal(false);
				
			} else if (URL.toLowerCase().endsWith(".mp3")) {
				File _file = new File(file,UtilMD5Encryption.getMd5Value(URL)+".mp3");
				if (_file.exists()) {
					StaticConstant.getPlayingVO().setIsLocal(true);
					return path+"/"+UtilMD5Encryption.getMd5Value(URL)+".mp3";
				}else
					StaticConstant.getPlayingVO().setIsLocal(false);
			}
		}
		
		return null;
	}
	
	
	public boolean containListener( String key)
	{
		return listenerMap.containsKey(key);
	}
	
	public void unRegisterReceiver() {
		if (playerReceiver != null) {
			mContext.unregisterReceiver(playerReceiver);
			System.out.println("MusicController广播注销");
			playerReceiver = null;
		}	
	}
	 
	
	public class PlayerReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Status broadcasts are handled with or without listeners, so the next program, the
			// sleep timer's program count and the playing time go on after the album page closes.
			if(listenerMap != null && intent.getAction().equals("com.telrador.action.MusicServiceStatus"))
			{
				// A status that matches no case reaches listeners as the error "default".
				switch(intent.getIntExtra(NewMusicService.MusicServiceStatus,0)) 
				{
					case NewMusicService.notifyLoading:
						onLoading();
						break ;
					case NewMusicService.notifyError:
						onError(intent.getStringExtra("notifyError"));
						break;
					case NewMusicService.notifyPrepared:
						onPrepared();
						break;
					case NewMusicService.notifyComplete:
						onComplete();
						break;
					case NewMusicService.notifyStartPlay:
						// Without extras, onStart is skipped and AppData.isPlaying is not set; a
						// missing TotalTime reads as 0.
						if(intent.getExtras() != null)
						{
							onStart(intent.getExtras().getInt("TotalTime",0));
						}
						break;
					case NewMusicService.notifyPause:
						onPause();
						break ;
					case NewMusicService.notifyResume:
						// isPlaying is set before listeners are told, so they see the new state;
						// onPause and onStart do the same.
						AppData.isPlaying=true;
						onResume();
						break ;
					case NewMusicService.notifySeekComplete:
						onSeekComplete();
						break ;
					case NewMusicService.notifyCache:
						onUpdateCache(intent.getIntExtra("notifyCache",0));
						break;
					case NewMusicService.notifyProgress:
						onProgress(intent.getIntExtra("notifyProgress",0));
						// The same progress value is also stored as the playing VO's playing time,
						// after the listeners and the analytics record have it.
						StaticConstant.getPlayingVO().setPlayingTime(intent.getIntExtra("notifyProgress",0));
						break;
					case NewMusicService.initComplete:
						onInitComplete();
						break;
					default:
						onError("default");
						break;
						
				}
				
			}
		}
		
		
		private void onLoading()
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onLoading();
			}
		}
		
		private void onError(String msg)
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onError(msg);
			}
		}
		
		private void onPrepared() 
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onPrepared();
			}
			
			/********************************友盟播放时间统计***************************************/
			 if(tiemVo !=null)
			 {
				 // A record not yet sent, e.g. when a program is left before it completes, is sent
				 // here before a new one is opened for the program just prepared.
				 sentUmengPlayTime();
				 tiemVo =null ;
			 }
			tiemVo =new PlayTiemVo();
			if(StaticConstant.getPlayingVO()!=null 
					&&StaticConstant.getPlayingVO().getProgram()!=null)
			{
				// The album name stays null when there is no playing VO or no current program.
				tiemVo.setAlbumName(StaticConstant.getPlayingVO().getAlbumInfo().getAlbum_name());
			}
			
		}
		
		private void onSeekComplete()
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onSeekComplete();
			}
		}
		
		private void onComplete() 
		{
			
			/******************友盟播放事件***************/
			sentUmengPlayTime();
			
			// 下一曲结束后，关闭闹钟或者定时时间到
			if (AppData.shutDownProgramNum != 0) {
				// shutDownProgramNum counts the programs left before playback stops, with 0
				// meaning no limit. With 2, the first completion leaves 1 and the next program
				// plays. The second completion leaves 0, pauses, broadcasts UPTIMECLOSDSETACTION
				// and returns without sending PLAY_NEXT.
				if(--AppData.shutDownProgramNum == 0){
					// This onPause only clears AppData.isPlaying and tells listeners; it sends no
					// intent to the service.
					onPause();	// 暂停播放
					mContext.sendBroadcast(new Intent("UPTIMECLOSDSETACTION"));
					return;
				}
			}
			
			// 播放下一曲
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onComplete();
			}
			// Listeners hear onComplete before PLAY_NEXT goes out as an ordered broadcast.
			Intent intent=new Intent(PLAY_NEXT);
			mContext.sendOrderedBroadcast(intent, null); 
		}
		
		private void onUpdateCache (int cache)
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onUpdateCache(cache);
			}
		}
		private void onResume () 
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onResume();
			}
		}
		private void onPause () 
		{
			AppData.isPlaying=false;
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onPause();
			}
		}
		
		private void opStopByError()
		{
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onStopByError();
			}
		}
		
		private void onStart(int time) 
		{
			AppData.isPlaying=true;
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onStart(time);
			}
		}
		
		private void onInitComplete()
		{

			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onInitComplete();
			}
		}
		
		private void onProgress(int time)
		{
			// 友盟事件播放数据统计
			if(tiemVo!=null){
				// Only the latest progress is kept, in whole seconds, e.g. 95500 becomes 95. After
				// a completion sends and clears the record, progress is not recorded again until
				// the next prepare.
				tiemVo.setTime(time / 1000);
			}
			
			for ( Map.Entry<String, IPlayerStatus> entry:listenerMap.entrySet()) {
				IPlayerStatus listener = entry.getValue();
				listener.onProgress(time);
			}
		}
	}
	
	/**
	 * 播放上一曲
	 */
	public void playPrevious(){
		// Steps back one program and plays it; at index 0 a toast is shown and the position is
		// left unchanged.
		int positionpPrevious = AppData.position-1;
		if(positionpPrevious >=0){
			AppData.position=positionpPrevious;
			play();
		}else{
			Toast.makeText(mContext, "这是第一章", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * 播放下一曲
	 */
	public void playNext()
	{
		int positionNext = AppData.position+1;
		// Steps forward one program and plays it; at the last index a toast is shown and the
		// position is left unchanged.
		if (positionNext < StaticConstant.getPlayingVO().getPlayingList().size() ){
			AppData.position=positionNext;
			play();
		}else{
			Toast.makeText(mContext, "这是最后一章", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 销毁音乐播放service
	 */
	public void destroyMusicService(){
		// stopService stops the service itself; the receiver stays registered until
		// unRegisterReceiver is called.
		Intent stopIntent = new Intent(mContext,NewMusicService.class);
		mContext.stopService(stopIntent);
	}
	
	/**
	 * 发送友盟事件事件
	 */
	public void  sentUmengPlayTime(){
		if(tiemVo !=null )
		{
			// The record is cleared whether or not one was sent, and the event value is its time
			// in seconds.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("albumName", tiemVo.getAlbumName());
			MobclickAgent.onEventValue(mContext, "AudioPlay", map, tiemVo.getTime());// map是此事件的属性
		}
		tiemVo =null ;
		
	}
	
	
	
}
