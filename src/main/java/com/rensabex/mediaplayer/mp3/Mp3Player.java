package com.rensabex.mediaplayer.mp3;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.rensabex.mediaplayer.common.PlayerCallback;
import com.rensabex.mediaplayer.common.PlayerErrorCode;
import com.rensabex.mediaplayer.common.WaitNotify;

/**
 * MP3播放器
 * 
 * @Name Mp3Player
 */
public class Mp3Player implements Runnable, PlayerErrorCode
{
	/**
	 * Guards only the native cleanup in release() and reset(); the state checks lock on this
	 * instance instead.
	 */
	private final Object mLock = new Object();
	private static final String TAG = "Mp3Player";
	private static final int STATE_INITIALIZED = 0x1;
	private boolean isCached;
	// 音轨
	private AudioTrack mAudioTrack;
	// 回调接口
	private PlayerCallback mCallback;
	private Mp3Information mInformation;
	// 缓冲区间
	private int mBuffSize;
	// 文件名
	private String mFileName;
	// 等待信息
	private WaitNotify mSignalControl = new WaitNotify();
	/**
	 * Values used: -1 error, 0 idle, 1 constructed, 2 prepared, 3 preparing, 4 playing, 50
	 * pausing, 5 paused, 60 stopping, 6 stopped, 7 completed, 8 released.
	 */
	private int mState = 0;

	public Mp3Player(PlayerCallback callback, boolean iscached)
	{
		this.isCached = iscached;
		mCallback = callback;
		mState = STATE_INITIALIZED;
	}

	public void run()
	{
		// Raise this thread's priority for audio playback.
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		// Init is tried twice before error 1000 is reported.
		if (!InitMp3Lib())
		{
			// 第2次初始化
			if (!InitMp3Lib())
			{
				mState = -1;
				mCallback.playerException(ERROR_INIT, INIT_ERROR_LIB);
				return;
			}
		}

		if (mInformation == null)
		{
			mState = -1;
			mCallback.playerException(ERROR_INIT, INIT_ERROR_INFO);
			return;
		} else
		{
			// A zero sample rate right after init gets one more query.
			if (mInformation.getSampleRate() == 0)
				try
				{
					mInformation = Mp3Decoder.getMp3Information();
				} catch (UnsatisfiedLinkError e)
				{
					mState = -1;
					mCallback.playerException(ERROR_INIT, INIT_ERROR_RATE);
					return;
				}
		}

		if (!createAudioTrack())
		{
			mState = -1;
			mCallback.playerException(ERROR_INIT, INIT_ERROR_TRACK);
			return;
		}

		synchronized (this)
		{
			// A play() that came while preparing has set state 4 and found no track to start.
			if (mState == 3)
				mState = 2;
			else if (mState == 4)
				mAudioTrack.play();
		}

		mCallback.playerPrepared();

		// If play() already set state 4, the wait is skipped.
		while (mState == 2)
		{
			// Wait for the UI thread to tell us to play until someone presses
			// play.
			mSignalControl.doWait();
		}

		int ret = 0;

		// Holds mBuffSize shorts, i.e. mBuffSize * 2 bytes, the size given to decodeMp3.
		short[] buffer = new short[mBuffSize];

		boolean decodeEnd = false;

		while (!decodeEnd)
		{
			if (isPausing() || isPaused())
			{
				mCallback.playerPaused();
				// State 5 is set before waiting, so play() or stop() must change it and notify; a
				// play() or seek() that already came keeps its state.
				synchronized (this)
				{
					if (mState == 50)
						mState = 5;
				}
				// Wait for the UI thread to tell us to play() or stop().
				while (isPaused())
					mSignalControl.doWait();
			} else
			{
				if (isStopping() || isStopped())
				{
					mState = 6;
					break;
				}

				if (isIdle() || mState == 8)
				{
					break;
				}
			}
			try
			{
				synchronized (mLock)
				{
					if (mState == 8)
					{
						break;
					}
					ret = Mp3Decoder.decodeMp3(mBuffSize * 2, buffer);
				}
			} catch (UnsatisfiedLinkError e)
			{
				mState = -1;
				mCallback.playerException(ERROR_DECODER, DECODE_ERROR_DECODE);
				return;
			}

			// -11: the decoder reports a new format, the data is still usable
			if (ret != 0 && ret != -11)
			{
				// When this returns false the state is 60, so the next pass stops as if stop() had
				// been called.
				decodeEnd = decodeEndOrFailed();
				continue;
			}

			if (buffer != null && mAudioTrack != null && isPlaying())
			{
				mAudioTrack.write(buffer, 0, mBuffSize);
			} else if (!isPlaying())
				Log.e(TAG, "Audio Track is not Playing!" + getPlayerState());
			else
				Log.e(TAG, "Audio Track write failed!");
		}

		// The track is released on this thread before the final callback.
		if (mAudioTrack != null)
		{
			mAudioTrack.flush();
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}

		if (mState == 8)
		{
			return;
		}
		// Only stop() or a decode failure gives 6; completion and reset report ended.
		if (mState == 6)
		{
			mCallback.playerStopped();
		} else
		{
			mCallback.playerEnded();
		}
	}

	/**
	 * @ 函数描述: MP3解码成功或失败<br>
	 * @return 返回true表示解码结束，返回false表示继续解码
	 */
	private boolean decodeEndOrFailed()
	{
		boolean res = false;

		// If decoding stopped more than 3 units short of the duration,
		// consider it a failure; otherwise it decoded to an end.
		if (getCurPosition() < getDuration() - 3)
		{
			// It failed.
			Log.e(TAG, "Decode failed! Exiting.");
			mCallback.playerException(ERROR_DECODER, DECODE_ERROR_FAILED);
			mState = 60;
		} else
		{
			// It's ended.
			Log.e(TAG, "Decode ended! Exiting.");
			mState = 7;
			res = true;
		}

		return res;
	}

	private boolean InitMp3Lib()
	{
		try
		{
			int ret = Mp3Decoder.init(mFileName, isCached);
			if (ret == 0)
			{
				mInformation = Mp3Decoder.getMp3Information();
				return true;
			}
		} catch (UnsatisfiedLinkError e)
		{
			return false;
		}

		return false;
	}

	private boolean createAudioTrack()
	{
		// Only a thread started by prepare() or start() passes here, as both set state 3; a play()
		// that came while preparing has set 4.
		if (mState != 3 && mState != 4)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_STATES);
			return false;
		}

		if (mInformation.getChannels() != 1 && mInformation.getChannels() != 2)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_CHANNELS);
			return false;
		}

		if (mInformation.getSampleRate() <= 0)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_RATE);
			return false;
		}

		int channelConfig;
		if (mInformation.getChannels() == 1)
		{
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		} else
		{
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		}

		// Size is in bytes for 16-bit PCM; a negative result is an error code.
		int playback_bufsize = AudioTrack.getMinBufferSize((int) mInformation.getSampleRate(),
				channelConfig, AudioFormat.ENCODING_PCM_16BIT);// 最小缓冲区
		if (playback_bufsize < 0)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_BUFFER);
			return false;
		}

		mBuffSize = playback_bufsize;
		// 初始化AndroidAudioTrack // 播放流类型
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, (int) mInformation.getSampleRate(),
				channelConfig, AudioFormat.ENCODING_PCM_16BIT, playback_bufsize * 4,
				AudioTrack.MODE_STREAM);

		// A failed native setup shows up as a state other than STATE_INITIALIZED.
		if (mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_TRACK_CREATE);
			return false;
		}

		return true;
	}

	public synchronized boolean isIdle()
	{
		return (mState == 0);
	}

	public synchronized boolean isPreparing()
	{
		return (mState == 3);
	}

	public synchronized boolean isPlaying()
	{
		return (mState == 4);
	}

	public synchronized boolean isPausing()
	{
		return (mState == 50);
	}

	public synchronized boolean isPaused()
	{
		return (mState == 5);
	}

	public synchronized boolean isStopping()
	{
		return (mState == 60);
	}

	public synchronized boolean isStopped()
	{
		return (mState == 6);
	}

	public synchronized boolean isCompleted()
	{
		return (mState == 7);
	}

	public void setVolume(float left, float right)
	{
		if (mAudioTrack != null)
		{
			mAudioTrack.setStereoVolume(left, right);
		} else
		{
			// Setting volume without a track puts the player in the error state.
			mState = -1;
			mCallback.playerException(ERROR_OP, OP_ERROR_SET_VOLUME);
		}
	}

	public synchronized void release()
	{
		try
		{
			synchronized (mLock)
			{
				mState = 8;
				Mp3Decoder.cleanMp3();
				Mp3Decoder.cleanLib();
				mInformation = null;
			}
		} catch (UnsatisfiedLinkError e)
		{
			return;
		} finally
		{
			// Runs even when cleanup throws, so the state is 8 either way.
			mState = 8;
			mSignalControl.doNotify();
		}
	}

	public void reset()
	{
		try
		{
			synchronized (mLock)
			{
				Mp3Decoder.cleanMp3();
				Mp3Decoder.cleanLib();
				mInformation = null;
			}
		} catch (UnsatisfiedLinkError e)
		{
			return;
		} finally
		{
			// State 0 makes a running decode loop exit through isIdle().
			mState = 0;
		}
	}

	public long getDuration()
	{
		long duration = 0;

		if (mInformation != null)
		{
			try
			{
				duration = mInformation.getDuration();
			} catch (UnsatisfiedLinkError e)
			{
				e.printStackTrace();
			}
		}

		return duration;
	}

	public long getCurPosition()
	{
		long curPosition = 0;

		// Outside playing or paused this returns 0.
		if (isPlaying() || isPaused())
		{
			try
			{
				curPosition = Mp3Decoder.getCurrentPosition();
			} catch (UnsatisfiedLinkError e)
			{
				return curPosition;
			}
		}

		return curPosition;
	}

	public long getCurrentPositionFromFile()
	{
		long curPosition = 0;
		try
		{
			curPosition = Mp3Decoder.getCurrentPositionForDownload();
		} catch (Exception e)
		{
			return curPosition;
		}
		return curPosition;
	}

	public void prepare(String file)
	{
		// Set before the thread starts so createAudioTrack() sees state 3.
		mState = 3;
		mFileName = file;
		new Thread(this).start();
	}

	public void start(String file)
	{
		mFileName = file;
		if (isIdle() || isStopped())
		{
			mState = 3;
			new Thread(this).start();
		}
	}

	public synchronized void play()
	{
		if (mAudioTrack != null)
		{
			mAudioTrack.play();
		}
		// Set even without a track, so a later prepared thread skips its wait and starts the track.
		mState = 4;
		// Kept by WaitNotify when the thread is only about to wait.
		mSignalControl.doNotify();

		mCallback.playerStarted();
	}

	public void pause()
	{
		if (isPlaying())
		{
			mState = 50;
			if (mAudioTrack != null)
			{
				mAudioTrack.pause();
			}
		}
	}

	public synchronized void stop()
	{
		// A paused or prepared loop is woken and then sees state 60.
		if ((mState == 4) || (mState == 5) || (mState == 2) || (mState == 50))
		{
			mState = 60;
			mSignalControl.doNotify();
		}
	}

	public void seek(long msec)
	{
		// Saved so a seek started while playing can resume afterwards.
		int tmpState = mState;

		try
		{
			if (mAudioTrack != null)
			{
				mAudioTrack.flush();
			}
		} catch (IllegalStateException e)
		{
			mCallback.playerException(ERROR_OP, OP_ERROR_SEEK);
		}

		// State 5 makes the decode loop pause during the seek.
		mState = 5;
		// msec is narrowed to int before dividing, so values beyond int range wrap; 90500 gives
		// 90.
		int ret = Mp3Decoder.seekTo((int) msec / 1000);

		if (ret < 0)
		{
			mState = -1;
			mCallback.playerException(ERROR_OP, OP_ERROR_SEEK_RET);
		} else
		{
			mCallback.playerSeeked();
		}

		// Resumes even after a failed seek; seeks from other states stay at 5 or -1.
		if (tmpState == 4)
		{
			mState = 4;
			mSignalControl.doNotify();
		}
	}

	/**
	 * 
	 * <描述播放器状态><br>
	 * 
	 * @return
	 */
	public int getPlayerState()
	{
		return mState;
	}
}
