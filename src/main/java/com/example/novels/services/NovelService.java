/*
 * Hosts one SMediaPlayer and exposes control of it through the NovelInterface binder returned from
 * onBind. Every bind gets the same mBinder, so every bound activity drives the one shared player.
 * start replaces any current player and begins playback once preparation completes. It also
 * records buffering in mDownloadPercent, which getDownloadPercent reports and seek uses as a
 * limit. onDestroy stops and releases the player.
 */
package com.example.novels.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.rensabex.mediaplayer.common.SMediaPlayer;

/**
 * 播放服务
 */
public class NovelService extends Service{
	SMediaPlayer mediaPlayer;
	/**
	 * Latest buffering percentage, 0–100, written by the player's buffering callback.
	 */
	int mDownloadPercent = 0;
	public void onCreate() {
		super.onCreate();
	}
	public void onDestroy() {
		if(mediaPlayer!= null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private NovelInterface.Stub mBinder 
	 = new NovelInterface.Stub() {
		
		@Override
		public void stop() throws RemoteException {
			if(mediaPlayer!=null)
			mediaPlayer.stop();
		}
		
		@Override
		public void setVolume(float vol) throws RemoteException {
			if(mediaPlayer!=null)
			mediaPlayer.setVolume(vol, vol);
		}
		
		@Override
		public void seek(long time) throws RemoteException {
			// time is a 0–100 percentage, accepted only when it lies at least 5 points behind the
			// buffered percentage. Example: with 60 buffered, 55 is accepted and 56 ignored, and a
			// 200000 duration turns 55 into 110000.
			if(mediaPlayer!=null&&time+5<=mDownloadPercent){
				long t = mediaPlayer.getDuration()*time/100;
				mediaPlayer.seekTo(t);
			}
		}
		
		@Override
		public void reset() throws RemoteException {
			if(mediaPlayer!=null)
			mediaPlayer.reset();
		}
		
		@Override
		public void release() throws RemoteException {
			if(mediaPlayer!=null)
			mediaPlayer.release();
		}
		
		@Override
		public void pause() throws RemoteException {
			if(mediaPlayer!=null)
			mediaPlayer.pause();
		}
		
		@Override
		public long getPosition() throws RemoteException {
			return mediaPlayer!=null?mediaPlayer.getCurrentPosition():0;
		}
		
		@Override
		public long getDuration() throws RemoteException {
			return mediaPlayer!=null?mediaPlayer.getDuration():0;
		}
		
		@Override
		public void start(String url) throws RemoteException {
			// The old player is torn down and dropped before a new one is made, so at most one
			// exists.
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new SMediaPlayer(NovelService.this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new SMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(SMediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new SMediaPlayer.OnBufferingUpdateListener() {
				
				@Override
				public void onBufferingUpdate(SMediaPlayer mp, int percent) {
					mDownloadPercent = percent;
				}
			});
			// Prepared only now, so the listeners above are set before the player thread calls them.
			mediaPlayer.prepare();
		}
		
		@Override
		public int getDownloadPercent() throws RemoteException {
			return mDownloadPercent;
		}

		@Override
		public boolean isPlay() throws RemoteException {
			return mediaPlayer!=null&&mediaPlayer.isPlaying();
		}

		@Override
		public boolean isPause() throws RemoteException {
			return mediaPlayer!=null&&mediaPlayer.isPaused();
		}

		@Override
		public void resumePlayer() throws RemoteException {
			// Has no null check. DownloadActivity calls it only after isPause returned true, and
			// isPause needs a player.
			mediaPlayer.start();
		}
	};
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
