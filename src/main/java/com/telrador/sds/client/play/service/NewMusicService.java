/*
 * Plays one streamed audio URL at a time through SMediaPlayer, driven by integer command codes in
 * start intents, and reports its state by broadcasting intents whose action and int extra
 * MusicServiceStatus carry one of the status codes below. onStart dispatches to preparePlay,
 * seekTo or pause; preparePlay rebuilds the player for a new URL, and the prepared and
 * seek-complete listeners call startPlay, which either seeks to a pending time or starts playback
 * and a one-second progress timer. Call state, VOICEOPEN/VOICECLOSE broadcasts and audio focus
 * changes pause and resume playback, with flags recording why playback stopped so only the
 * matching event resumes it. Shared state includes the static mDownloadPercent and mDuration and
 * AppData.isPlaying, which the player listeners keep in step.
 */
package com.telrador.sds.client.play.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rensabex.mediaplayer.common.SMediaPlayer;
import com.telrador.kids.base.vo.client.other.CPlayAndDownStatisticsParam;
import com.telrador.sds.client.broadcast.SDSBroadcastName;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.MusicNotification;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Callers drive it only through startService intents with the MSG, url and SeekTime extras, since
 * onBind returns null.
 */
public class NewMusicService extends Service {

	private SMediaPlayer mediaPlayer;// 播放器引擎类
	/**
	 * Starts as the literal text "null" rather than a null reference; onStart overwrites it with
	 * the url extra, which may be a real null.
	 */
	private String url = "null";// 当前播放地址
	/**
	 * URL that last began playing; startPlay sets it and completion resets it to the text "null",
	 * so the next PLAY_MSG for the same URL rebuilds the player instead of resuming.
	 */
	private String lastURL = "null";// 上一次的播放地址
	/**
	 * Command codes read from the MSG extra in onStart.
	 */
	public static final int PLAY_INIT = 1;
	public static final int PLAY_MSG = 2;
	public static final int PAUSE_MSG = 3;
	public static final int CONTINUE_MSG = 4;
	public static final int SEEKTO_MSG = 5;
	private IncomingCallReceiver incomingCallReceiver;

	/**
	 * Buffered extent: a position in getDuration units once a duration is known, or the raw
	 * percent while the duration reads as zero; seekTo and startPlay compare a target time against
	 * it.
	 */
	public static int mDownloadPercent = 0;
	/**
	 * Reset to 0 for each new source and set after the first start following prepare.
	 */
	public static int mDuration = 0;

	public static final String MusicServiceStatus = "com.telrador.action.MusicServiceStatus";
	/**
	 * Status codes sent under the MusicServiceStatus extra key.
	 */
	public static final int notifyError = 0;
	public static final int notifyProgress = 1111;
	public static final int notifyLoading = 1234;
	public static final int initComplete = 2222;
	public static final int notifyStartPlay = 3333;
	public static final int notifyResume = 5555;
	public static final int notifyPause = 4444;
	public static final int notifyCache = 6666;
	public static final int notifyComplete = 7777;
	public static final int notifySeekComplete = 8888;
	public static final int notifyPrepared = 9999;
	public static final int notifyStopByError = 4455;

	private MusicNotification notification;
	private int msg;// 用来接收服务的“命令码”
	/**
	 * Pending seek target from the SeekTime extra, in getDuration units; above 1 it makes
	 * startPlay seek instead of start, and it is cleared once a seek is issued.
	 */
	public int time;
	/**
	 * Set when a call or the voice assistant paused playback, so only the matching end event
	 * restarts it.
	 */
	private boolean stopByPhoneStatus = false;
	private boolean stopByVoice = false;
	private Timer timer;
	private MobliePhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	/**
	 * Buffer margin, 1000 until prepare sets it to 5% of the duration; a seek target plus half the
	 * margin must lie inside the buffered extent.
	 */
	int cahe = 1000;
	/**
	 * Guards the busy/idle transitions, which arrive from both the phone state listener and the
	 * broadcast receiver.
	 */
	private Object mLock = new Object();
	private boolean isPhoneBusy = false;
	/**
	 * Set when prepare or a seek finished during a call, so startPlay is owed when the call ends;
	 * preparedDuringCall additionally owes notifyPrepared and mDuration.
	 */
	private boolean startDeferredByCall = false;
	private boolean preparedDuringCall = false;

	private AudioManager mAudioManager;
	private long playPrepareTime = 0;
	private int lastProgress = 0;// 进度计时器最近读到的播放位置（暂停中的播放器读不出位置）

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new SMediaPlayer(NewMusicService.this);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneStateListener = new MobliePhoneStateListener();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		notification = new MusicNotification(NewMusicService.this);
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		phoneFilter.addAction("android.intent.action.PHONE_STATE");
		phoneFilter.addAction("VOICEOPEN");
		phoneFilter.addAction("VOICECLOSE");
		incomingCallReceiver = new IncomingCallReceiver();
		registerReceiver(incomingCallReceiver, phoneFilter);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 取得接收到的“命令”
		if (intent != null) {
			// url and time are replaced on every command, so seekTo and preparePlay act on the
			// values carried by the latest intent.
			msg = intent.getIntExtra("MSG", 0);
			url = intent.getStringExtra("url");
			time = intent.getIntExtra("SeekTime", 0);
			Log.e("playPrepareTime", "onStart=time :" + time);
			switch (msg) {
			case SEEKTO_MSG:
				// A zero seek time is reported as an error rather than treated as a seek to the
				// start.
				if (time != 0) {
					seekTo(time);
				} else {
					notifyError("DEFULT_ERROR");
				}
				break;
			case PLAY_INIT:
				break;
			case PLAY_MSG:
				if (url != null) {
					StaticConstant.hasSeek = false;
					preparePlay();
				} else {
					notifyError("NULL_URL");
				}
				break;
			case PAUSE_MSG:
				pause();
				break;
			default:
				notifyError("DEFULT_ERROR");
			}
		}
	}

	// 播放用户指定时间
	private void seekTo(int playTime) {
		// Progress ticks stop during the seek; startPlay restarts them once the seek completes.
		if (timer != null) {
			timer.cancel();
		}
		// 如果seek对应的地址与当前播放的地址一样，直接调用播放器执行seekTo
		if (lastURL != null && lastURL.equals(url)) {
			// 当前地址有效 且需要跳转到的时间在已缓存时间之内
			if (mediaPlayer != null && cahe != 0 && time + cahe / 2 <= mDownloadPercent) {
				// 进行跳转
				long t = time;
				// Cleared before seeking so the seek-complete callback's startPlay takes the plain
				// start branch.
				time = 0;
				mediaPlayer.seekTo(t);
			} else if (AppData.isPlaying) {
				startTimer();
			}
		} else {
			preparePlay();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (notification != null) {
			notification.notifyCancel();
		}
		if (incomingCallReceiver != null) {
			unregisterReceiver(incomingCallReceiver);
		}
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
		}
		super.onDestroy();
	}

	private void pause() {
		// With no player, nothing happens and no pause is broadcast.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (timer != null) {
				timer.cancel();
			}
			notifyPause();
		}
	}

	/**
	 * With a pending seek it never starts playback itself; it seeks and the seek-complete listener
	 * calls it again with time 0. With cahe 10000 and time 55000: 500 buffered returns and keeps
	 * time pending; 40000 buffered seeks to 0; 60000 buffered seeks to 55000. With no player or
	 * cahe 0 the pending time is dropped and nothing starts.
	 */
	protected void startPlay() {
		// seek到指定的位置进行播放
		if (time > 1) {
			Log.e("playPrepareTime", "startPlaytrue");
			// 如果实际缓冲数据小于理论缓冲数据
			// 如果正好高于理论缓存数据之间值，就重头播放
			if (mediaPlayer != null && cahe != 0) {
				if (time + cahe / 2 > mDownloadPercent && mDownloadPercent < 1000) {
					Log.e("playPrepareTime", "startPlay=time + cahe > mDownloadPercenttrue");
					Log.e("playPrepareTime", "startPlay=time :" + time);
					Log.e("playPrepareTime", "startPlay=cahe :" + cahe);
					Log.e("playPrepareTime", "startPlay=mDownloadPercent :" + mDownloadPercent);
					return;
				} else if (time + cahe / 2 > mDownloadPercent && mDownloadPercent > 0) {
					time = 0;
					mediaPlayer.seekTo(0);

				} else {
					long t = time;
					time = 0;
					mediaPlayer.seekTo(t);
				}
			}
			time = 0;
		} else {
			// 直接开始播放
			try {
				mediaPlayer.start();
				Log.e("playPrepareTime", "startPlay,starttrue");
				if (url != null) {
					// Setting lastURL here is what makes later PLAY_MSG calls for the same URL
					// resume instead of reload.
					lastURL = url;
				}
				startTimer();
				notifyStartPlay(mediaPlayer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A URL different from lastURL tears down the old player and prepares a new one, whose
	 * onPrepared calls startPlay; the same URL is treated as a resume. With a null url and a
	 * different lastURL only the notification is cancelled.
	 */
	private void preparePlay() {
		// 重新设置播放源
		notification.notifyCancel();
		if (lastURL != null && !lastURL.equals(url)) {
			if (url != null) {
				try {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.setOnPlayerStoppedListener(null);
							mediaPlayer.pause();
						}
						mediaPlayer.stop();
						mediaPlayer.reset();
						if (timer != null) {
							// The timer goes before release so no tick calls getCurrentPosition on
							// the released player.
							timer.cancel();
						}
						mediaPlayer.release();
						mediaPlayer = null;
					}
					notifyLoading();
					// Buffer and duration restart at 0 so seeks against the new source wait for
					// its own buffering updates.
					mDownloadPercent = 0;
					mDuration = 0;
					playPrepareTime = System.currentTimeMillis();
					mediaPlayer = new SMediaPlayer(NewMusicService.this);
					initListener();
					System.err.println("playurl=" + url);
					mediaPlayer.setDataSource(url);
					// Stays false until the started listener fires.
					AppData.isPlaying = false;
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 走到这时是在点击播放
			startPlay();
			// startTimer replaces the progress timer startPlay may already have started.
			startTimer();
			notifyResume();
		}

	}

	// 初始化播放器监听者
	private void initListener() {
		// 播放过程中遇到的问题
		mediaPlayer.setOnErrorListener(new SMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(SMediaPlayer mp, int what, int extra) {
				// Maps player error codes to the text sent in the notifyError extra.
				switch (what) {
				case 0:
					notifyError("ERROR_INIT");
					break;
				case 1:
					notifyError("ERROR_DECODER");
					break;
				case 3:
					if (extra == 1041) {
						notifyError("ERROR_NET_M4ASIZE");
					} else {
						notifyError("ERROR_NET");
					}
					break;
				default:
					notifyError("DEFULT_ERROR");
				}
				return true;
			}
		});

		// 正常结束的事件监听属性
		mediaPlayer.setOnCompletionListener(new SMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(SMediaPlayer mp) {
				AppData.isPlaying = false;
				lastURL = "null";
				notifyComplete();
			}
		});

		mediaPlayer.setOnSeekCompleteListener(new SMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(SMediaPlayer mp) {
				// During a call the start is deferred; phoneIDLE calls startPlay when the call
				// ends.
				if (isPhoneBusy) {
					stopByPhoneStatus = true;
					startDeferredByCall = true;
				} else {
					startPlay();
				}
			}
		});

		mediaPlayer.setOnPreparedListener(new SMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(SMediaPlayer arg0) {
				// Example: a duration of 200000 gives cahe 10000.
				cahe = (int) (arg0.getDuration() * 5L / 100L);// 取总时长的5%作为缓冲余量
				// If buffering has only reported a raw percent (100 or less), the whole track
				// counts as buffered at prepare time.
				if (mDownloadPercent <= 100) {
					mDownloadPercent = (int) arg0.getDuration();
				}
				if (isPhoneBusy) {
					Log.e("playPrepareTime", "onPrepared,isPhoneBusytrue");
					stopByPhoneStatus = true;
					startDeferredByCall = true;
					preparedDuringCall = true;
				} else {
					startPlay();
					long end = System.currentTimeMillis();
					Log.e("playPrepareTime", (end - playPrepareTime) + "==" + url);
					notifyPrepared();
					mDuration = (int) arg0.getDuration();
				}
				Log.e("playPrepareTime", "onPrepared=================,mDownloadPercent=" + mDownloadPercent);
			}
		});

		// 通知缓冲进度
		mediaPlayer.setOnBufferingUpdateListener(new SMediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(SMediaPlayer mp, int percent) {
				Log.e("playPrepareTime", "onBufferingUpdate,percent=" + percent);
				// 40 percent of a 200000 duration gives 80000. If the duration reads as 0 the
				// product is 0, and the raw percent is kept and broadcast instead.
				mDownloadPercent = (int) (percent * 1.0 / 100 * mp.getDuration());
				Log.e("playPrepareTime", "onBufferingUpdate,mDownloadPercent=" + mDownloadPercent);
				if (mDownloadPercent <= 0) {
					mDownloadPercent = percent;
					notifyCache(percent);
				} else {
					notifyCache(mDownloadPercent);
				}
			}
		});

		// 可以在页面显示按钮的状态
		mediaPlayer.setOnPlayerStartedListener(new SMediaPlayer.OnPlayerStartedListener() {

			@Override
			public void onPlayerStarted(SMediaPlayer mp) {
				// Focus is requested on each start, so the focus listener below only acts after
				// playback has begun.
				AppData.isPlaying = true;
				notifyStartPlay(mp);
				mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
			}
		});

		mediaPlayer.setOnPlayerPausedListener(new SMediaPlayer.OnPlayerPausedListener() {

			@Override
			public void onPlayerPaused(SMediaPlayer mp) {
				AppData.isPlaying = false;
				notifyPause();
			}
		});

		mediaPlayer.setOnPlayerStoppedListener(new SMediaPlayer.OnPlayerStoppedListener() {
			@Override
			public void onPlayerStopped(SMediaPlayer mp) {
				AppData.isPlaying = false;
			}
		});
	}

	// ----------------------------------------------------------------------------------

	private void notifyLoading() {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyLoading);
		sendNotify(intent);
	}

	private void initComplete(int totalTime) {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, initComplete);
		intent.putExtra("initComplete", totalTime);
		sendNotify(intent);
	}

	/**
	 * The duration is read from the mediaPlayer field; mp only gates on null. It also updates the
	 * notification and records a type 1 statistic.
	 */
	private void notifyStartPlay(SMediaPlayer mp) {
		if (mp != null) {
			Intent intent = new Intent();
			intent.putExtra(MusicServiceStatus, notifyStartPlay);
			intent.putExtra("TotalTime", (int) mediaPlayer.getDuration());
			sendNotify(intent);
			notification.notifyStart((int) mediaPlayer.getDuration());
			savePlayRecordVo((int) mediaPlayer.getDuration());
		}
	}

	private void notifyResume() {

		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyResume);
		sendNotify(intent);
		notification.notifyResume();
	}

	private void notifyPause() {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyPause);
		sendNotify(intent);
		notification.notifyPause();
		// -1 makes savePlayRecordVo record type 2 with the last position the timer read.
		savePlayRecordVo(-1);

	}

	protected void notifyCache(int progress) {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyCache);
		intent.putExtra("notifyCache", progress);
		// lastURL identifies the track the buffer figure belongs to.
		intent.putExtra("url", lastURL);
		sendNotify(intent);
	}

	protected void notifyComplete() {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyComplete);
		sendNotify(intent);
	}

	protected void notifySeekComplete() {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifySeekComplete);
		sendNotify(intent);
	}

	protected void notifyPrepared() {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyPrepared);
		intent.putExtra("url", lastURL);// 当前播放的地址
		sendNotify(intent);
	}

	private void notifyError(String defultError) {
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyError);
		intent.putExtra("notifyError", defultError);
		sendNotify(intent);
	}

	private void notifyProgress(int progress) {
		lastProgress = progress;
		Intent intent = new Intent();
		intent.putExtra(MusicServiceStatus, notifyProgress);
		intent.putExtra("notifyProgress", progress);
		sendNotify(intent);
		notification.notifyProgress(progress);
	}

	private void notifyStopByError() {

	}

	private void sendNotify(Intent intent) {
		intent.setAction(MusicServiceStatus);
		sendBroadcast(intent);
	}

	/**
	 * Cancels any previous timer so only one ticks; the first tick fires at once, then every
	 * second on the Timer's own thread.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new updateTask(), 0, 1000);
	}

	private class updateTask extends TimerTask {

		@Override
		public void run() {
			// The field is read once so a release that nulls it between check and call can't reach
			// a null player.
			SMediaPlayer mp = mediaPlayer;
			if (mp != null) {
				notifyProgress((int) mp.getCurrentPosition());
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 播放统计：开始播放时传入节目时长，作大致播放统计（type 1）；暂停时传入-1，以当前播放位置作播放时长统计（type 2），单位毫秒
	 */
	private void savePlayRecordVo(int progress) {
		// play_time divides by 1000 with truncation: pausing at lastProgress 125700 records type 2
		// with play_time 125. Sex and age are set only when user info is present.
		CPlayAndDownStatisticsParam tocount = new CPlayAndDownStatisticsParam();
		if (StaticConstant.getUserInfoResult() != null
				&& StaticConstant.getUserInfoResult().getUserInfo() != null) {
			tocount.setUser_sex(StaticConstant.getUserInfoResult().getUserInfo().getSex());
			tocount.setUser_age(StaticConstant.getUserInfoResult().getUserInfo().getAge());
		}
		tocount.setType(progress < 0 ? 2 : 1);
		tocount.setAlbum_id(StaticConstant.getPlayingVO().getAlbumID());
		tocount.setPrograms_id(StaticConstant.getPlayingVO().getProgram().getPrograms_id());
		tocount.setPlay_time((progress < 0 ? lastProgress : progress) / 1000);
		Intent playcountIntent = new Intent(SDSBroadcastName.TOCOUNTPLAYACTION);
		playcountIntent.putExtra("data", tocount);
		sendBroadcast(playcountIntent);
	}

	// -----------------------------------phoneStatus
	// start--------------------------------------
	private class MobliePhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Ringing and off-hook both count as busy.
			case TelephonyManager.CALL_STATE_RINGING:
				phoneBusy();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				phoneBusy();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				phoneIDLE();
			}
		}
	}

	private class IncomingCallReceiver extends BroadcastReceiver {
		String Tag = getClass().getSimpleName();
		String call_number = null;

		@Override
		public void onReceive(Context ctx, Intent intent) {

			// 声音助手开启
			if (intent.getAction().equals("VOICEOPEN")) {
				// stopByVoice is set only if something was playing, so VOICECLOSE doesn't start a
				// track the user had paused.
				if (mediaPlayer != null && AppData.isPlaying) {
					stopByVoice = true;
					mediaPlayer.pause();
					notifyPause();
				}
			} else if (intent.getAction().equals("VOICECLOSE")) {
				if (stopByVoice) {
					stopByVoice = false;
					// A call that began during the voice session keeps the pause; phoneIDLE
					// resumes it later.
					if (!stopByPhoneStatus) {
						mediaPlayer.start();
						notifyResume();
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				phoneBusy();
				Log.d(Tag, String.format("call Out : %s", phoneNumber));
			} else {

				// For the PHONE_STATE broadcast the current call state is read from
				// TelephonyManager rather than from the intent.
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.d(Tag, String.format("call Offhook : %s", call_number));
					phoneBusy();
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					phoneIDLE();
					Log.d(Tag, "call Idle");
				}
			}
		}
	}

	private void phoneBusy() {
		synchronized (mLock) {
			// Repeated busy signals are ignored while already busy.
			if (!isPhoneBusy) {
				isPhoneBusy = true;
				// Only a playing track is marked as paused by the call, so a pause the user made
				// is not undone when the call ends.
				if (AppData.isPlaying && mediaPlayer != null) {
					stopByPhoneStatus = true;
					mediaPlayer.pause();
					notifyPause();
				}
			}
		}
	}

	private void phoneIDLE() {
		synchronized (mLock) {
			if (isPhoneBusy) {
				isPhoneBusy = false;
				if (stopByPhoneStatus) {
					stopByPhoneStatus = false;
					// A prepare or seek that completed during the call never started, so startPlay
					// runs instead of a plain start.
					if (startDeferredByCall) {
						startDeferredByCall = false;
						startPlay();
						if (preparedDuringCall) {
							preparedDuringCall = false;
							notifyPrepared();
							mDuration = (int) mediaPlayer.getDuration();
						}
					} else {
						mediaPlayer.start();
						notifyResume();
					}
				}
			}
		}
	}

	// -----------------------------------phoneStatus
	// end--------------------------------------

	/**
	 * 音频焦点更改
	 */
	boolean mPausedByTransientLossOfFocus = false;
	/**
	 * Permanent and transient losses, including can-duck, pause through pause() and set
	 * mPausedByTransientLossOfFocus; regaining focus resumes only when that flag is set and
	 * nothing is playing.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:// 获得焦点
				if (mediaPlayer != null && !AppData.isPlaying && mPausedByTransientLossOfFocus) {
					mPausedByTransientLossOfFocus = false;
					mediaPlayer.start();
					notifyResume();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS: // 暂停播放
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 同上
				if (mediaPlayer != null && AppData.isPlaying) {
					mPausedByTransientLossOfFocus = true;
					pause();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 暂时失去焦点
				if (mediaPlayer != null && AppData.isPlaying) {
					mPausedByTransientLossOfFocus = true;
					pause();
				}
				break;
			}
		}
	};
}
