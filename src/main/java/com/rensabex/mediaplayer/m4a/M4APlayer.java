/*
 * Plays one M4A file by decoding it to 16-bit PCM on a worker thread and streaming the samples
 * into an AudioTrack. prepare() or start() sets state 3 and starts a thread running run(), which
 * opens the file through M4ADecoder, reads its audio information, builds the track, reports
 * prepared and then waits while the state is 2. Control methods called from other threads only
 * change mState, pause or flush the track and wake the worker through WaitNotify, and the decode
 * loop reads the state on every pass. The decoder calls take no handle, and mLock keeps release()
 * from running during a native decode.
 */
package com.rensabex.mediaplayer.m4a;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.rensabex.mediaplayer.common.PlayerCallback;
import com.rensabex.mediaplayer.common.PlayerErrorCode;
import com.rensabex.mediaplayer.common.WaitNotify;

/**
 * Implementing PlayerErrorCode lets the error constants passed to playerException be used without
 * a prefix.
 */
public class M4APlayer implements Runnable, PlayerErrorCode
{
	
	private AudioTrack mAudioTrack;
	private int mBuffSize;
	private String mFileName;
	private PlayerCallback mCallback;
	/**
	 * Set only by release(), so M4ADecoder.release() runs at most once per player.
	 */
	private boolean isDecodeStart = false;
	private M4AInformation mInformation;
	/**
	 * Held around each native decode and around release(), so the decoder is never released in the
	 * middle of a decode call.
	 */
	private final Object mLock = new Object();
	private static final int STATE_INITIALIZED = 1;
	/**
	 * The code also uses -1 for error, 6 stopped, 7 completed, 8 released and 60 stopping.
	 */
	private int mState = 0;//mState:0-idle;1-initialized;2-prepared;3-preparing;4-playing;5-paused;50-Pausing;
	/**
	 * The worker blocks on this while prepared or paused; play(), stop(), seek() and release()
	 * notify it.
	 */
	private WaitNotify mSignalControl;
	private static final String TAG = "M4APlayer";
	private boolean isCached;
	
	public M4APlayer(PlayerCallback callback, boolean iscached)
	{
		mSignalControl = new WaitNotify();
		isCached = iscached;
		mCallback = callback;
		// start() launches only from state 0 or 6, so a new player in state 1 needs prepare()
		// first.
		mState = STATE_INITIALIZED;
	}
	public void run()
	{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
			//prepare
			if(!InitM4ALib())
			{
				mState = -1;
				mCallback.playerException(ERROR_INIT, INIT_ERROR_LIB);
				return;
			}
			if(mInformation == null)
			{
				mState = -1;
				mCallback.playerException(ERROR_INIT, INIT_ERROR_INFO);
				return ;
			}
			
			if(mInformation.getSampleRate() == 0)
			{
				try
				{
					//获取最新的音频信息
					mInformation = M4ADecoder.getAudioInformation();
				}
				catch(UnsatisfiedLinkError error)
				{
					mState = -1;
					mCallback.playerException(ERROR_INIT, INIT_ERROR_RATE);
					return;
				}
			}
			
			// This succeeds only while mState is 3, which prepare() and start() set, or 4 from a play()
			// that came while preparing.
			if(!createAudioTrack())
			{
				mState = -1;
				mCallback.playerException(ERROR_INIT, INIT_ERROR_TRACK);
				return;
			}
			synchronized(this)
			{
				// A play() that came while preparing has set state 4 and found no track to start.
				if(mState == 3)
					mState = 2;
				else if(mState == 4)
					mAudioTrack.play();
			}
			mCallback.playerPrepared();
			
			// play() sets 4, stop() sets 60 and release() sets 8, and any of these ends this wait.
			while(mState == 2)
			{
				Log.i(TAG, "ready to prepare");
				mSignalControl.doWait();
			}
		
			short[] mBuffer = new short[mBuffSize];
			int ret;
			boolean isEnd = false;
			Log.i(TAG, "start decode!");
			while(!isEnd)
			{
				// Pausing (50) becomes paused (5) here, unless play() or seek() already came, then the
				// thread blocks until play(), stop() or seek() notifies.
				if(isPausing() || isPaused())
				{
					mCallback.playerPaused();
					synchronized(this)
					{
						if(mState == 50)
							mState = 5;
					}
					while(isPaused())
						mSignalControl.doWait();
				}
				else
				{
					if(isStopped() || isStopping())
					{
						mState = 6;
						break;
					}
					// reset() sets 0 and release() sets 8; both end the loop with no stopped
					// callback.
					if(isIdle() || mState == 8)
					{
						break;
					}
				}
				
				try
				{
					synchronized(mLock)
					{
						// Checked again under the lock because release() may have set 8 after the
						// check above.
						if(mState == 8)
						{
							break;
						}
						ret = M4ADecoder.decode(mBuffSize, mBuffer);
					}
				}
				catch(UnsatisfiedLinkError error)
				{
					mState = -1;
					mCallback.playerException(ERROR_DECODER, DECODE_ERROR_DECODE);
					return;
				}
				
				// ret counts bytes, so ret/2 is the number of 16-bit samples; decoded data that
				// arrives while not playing is dropped.
				if(ret > 0)
				{
					if(mBuffer != null && mAudioTrack != null && isPlaying())
					{
						mAudioTrack.write(mBuffer, 0, ret/2);
					}
					else if(!isPlaying())
					{
						Log.e(TAG, "Audio Track is not Playing!" + getPlayerState());
					}
					else
					{
						Log.e(TAG, "Audio Track write failed!");
					}
				}
				else
				{
					isEnd = decodeEndOrFailed();
				}
			}
			// The track is always torn down here, whatever the reason the loop ended.
			if(mAudioTrack != null)
			{
				mAudioTrack.flush();
				mAudioTrack.stop();
				mAudioTrack.release();
				mAudioTrack = null;
			}
		
			if(mState == 8)
			{
				return;
			}
			if(mState == 6)
			{
				mCallback.playerStopped();
				return;
			}	
			mCallback.playerEnded();
			return;
	}
	
	/**
	 * Returns true only when native init returns 0; a missing native library also gives false.
	 */
	private boolean InitM4ALib()
	{
		boolean isOK = false;
		try
		{
			int nRet = M4ADecoder.init(mFileName);
			if(nRet == 0)
				{
				mInformation = M4ADecoder.getAudioInformation();
				isOK = true;
				}
				else if(nRet == -1)
				{
					Log.e(TAG, "could not file file :" + mFileName);
				}
				else if(nRet == -2)
				{
					Log.e(TAG, "could not open the file : " + mFileName);
				}
				else if(nRet == -3)
				{
					Log.e(TAG, mFileName + " is not an m4a file.");
				}
		}
		catch(UnsatisfiedLinkError error)
		{
			
		}
		
		return isOK;
	}
	/**
	 * Accepts only states 3 or 4, one or two channels and a positive sample rate; each failure
	 * reports its own code, and run() then reports INIT_ERROR_TRACK as well.
	 */
	private boolean createAudioTrack()
	{
		boolean isOK = false;
		int channelConfig;
		
		if(mState != 3 && mState != 4)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_STATES);
			isOK = false;
		}
		else if((mInformation.getChannels() != 1) && (mInformation.getChannels() != 2))
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_CHANNELS);
			isOK = false;
		}
		else if(mInformation.getSampleRate() <= 0)
		{
			mCallback.playerException(ERROR_INIT, INIT_ERROR_RATE);
			isOK = false;
		}
		else
		{
			if(mInformation.getChannels() == 1)
			{
				channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			}
			else
			{
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}
			int playback_bufsize = AudioTrack.getMinBufferSize((int)mInformation.getSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
			// getMinBufferSize returns a negative error code when the rate or format is not
			// supported.
			if(playback_bufsize < 0)
			{
				mCallback.playerException(ERROR_INIT, INIT_ERROR_BUFFER);
				isOK = false;
			}
			else
			{
				//the decode buffer holds at least 16384 samples
				mBuffSize = playback_bufsize;
				// A minimum of 3528 gives a decode buffer of 16384, while 20000 is kept as it is.
				if(playback_bufsize < 16384)
				{
					mBuffSize = 16384;
				}
				else
				{
					mBuffSize = playback_bufsize;
				}
				
				try
				{
					// The track's buffer is four times the minimum size, which does not depend on
					// mBuffSize.
					mAudioTrack = new AudioTrack(
						AudioManager.STREAM_MUSIC,
						(int)mInformation.getSampleRate(), //sampleRateInHz
						channelConfig, //channelConfig
						AudioFormat.ENCODING_PCM_16BIT, //audioFormat
						playback_bufsize * 4, //bufferSizeInBytes
						AudioTrack.MODE_STREAM);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// The constructor can return a track that is not initialized instead of throwing,
				// so the state is checked too.
				if((mAudioTrack == null) || (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED))
				{
					mCallback.playerException(ERROR_INIT, INIT_ERROR_TRACK_CREATE);
					isOK = false;
				}
				else
				{
					isOK = true;
				}
			}
		}
	
		return isOK;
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
		//pausing , not paused
		return (mState == 50);
	}
	public synchronized boolean isPaused()
	{
		return (mState == 5);
	}
	public synchronized boolean isStopping()
	{
		//stopping ,, not stopped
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
	/**
	 * Before a track exists this puts the player into error state -1.
	 */
	public void setVolume(float leftVolume, float rightVolume)
	{
		if(mAudioTrack != null)
		{
			mAudioTrack.setStereoVolume(leftVolume, rightVolume);
		}
		else
		{
			mState = -1;
			mCallback.playerException(ERROR_OP, OP_ERROR_SET_VOLUME);
		}
	}
	public synchronized void release()
	{
		Log.e(TAG, "Release in Release");
		try
		{
			synchronized(mLock)
			{
				mState = 8;
				if(isDecodeStart == false)
				{
					isDecodeStart = true;
					M4ADecoder.release();
				}
				mInformation = null;
			}
		}
		catch(UnsatisfiedLinkError error)
		{
			
		}
		finally
		{
			mState = 8;
			mSignalControl.doNotify();
		}
	}
	
	/**
	 * Clears the information and sets state 0, which ends the decode loop with no callback; the
	 * native decoder is not released here.
	 */
	public void reset()
	{
		Log.e(TAG, "Release in reset");
		try
		{
			synchronized(mLock)
			{
				mInformation = null;
			}
		}
		catch(UnsatisfiedLinkError error)
		{
			
		}
		finally
		{
			mState = 0;
		}
	}
	
	public long getDuration()
	{
		long lDuration  = 0;
		if(mInformation != null)
		{
			try
			{
				lDuration = mInformation.getDuration();
			}
			catch(UnsatisfiedLinkError error)
			{
				error.printStackTrace();
			}
		}
		
		return lDuration;
	}
	
	public long getCurPosition()
	{
		long lCur = 0;
		// Outside playing, paused and stopped this returns 0, whatever the decoder holds.
		if(isPlaying() || isPaused() || isStopped())
		{
			try
			{
				lCur = M4ADecoder.getPosition();
			}
			catch(UnsatisfiedLinkError error)
			{
			}
		}
		return lCur;
	}
	
	public void prepare(String url)
	{
		mState = 3;
		mFileName = url;
		M4APlayer mP = this;
		Thread t = new Thread(mP);
		t.start();		
	}
	
	public void start(String url)
	{
		mFileName = url;
		if(isIdle() || isStopped())
		{
			mState = 3;
			M4APlayer mP = this;
			Thread t = new Thread(mP);
			t.start();
		}

	}
	
	/**
	 * If the track is not yet built, run() starts it after creating it when it sees state 4.
	 */
	public synchronized void play()
	{
		if(mAudioTrack != null)
		{
			mAudioTrack.play();
		}
		mState = 4;
		
		// Kept by WaitNotify when the thread is only about to wait.
		mSignalControl.doNotify();
		
		mCallback.playerStarted();
		
	}
	/**
	 * The worker turns 50 into 5 and sends playerPaused on its next pass.
	 */
	public void pause()
	{
		if(isPlaying())
		{
			mState = 50;
			if(mAudioTrack != null)
				mAudioTrack.pause();
		}
	}
	public synchronized void stop()
	{
		if(mState == 4 || mState == 5 || mState == 2 || mState == 50)
		{
			mState = 60;
			
			mSignalControl.doNotify();

		}
	}
	public void seek(long lPos)
	{
		int nState = mState;
		try
		{
			if (mAudioTrack!=null)
			{
				mAudioTrack.flush();
			}
			
		}
		catch(IllegalStateException e)
		{
			mCallback.playerException(ERROR_OP, OP_ERROR_SEEK);
		}
		// State 5 holds the worker in its paused wait during the native seek; only a previous
		// state of 4 is restored and notified, any other state is left at 5.
		mState = 5;
		// The cast binds before the division, so 90000 becomes 90 before it reaches the decoder.
		int nResult = M4ADecoder.seek((int)lPos/1000);
		if(nResult < 0)
		{
			mState = -1;
			mCallback.playerException(ERROR_OP, OP_ERROR_SEEK_RET);
		}
		else
		{
			mCallback.playerSeeked();
		}
		
		if(nState == 4)
		{
			mState = 4;
			mSignalControl.doNotify();
		}
	}

	public int getPlayerState()
	{
		return mState;
	}

	/*************************************
	 * Description:Checks if current player has just ended playing well.
	 * *************************************/
	private boolean decodeEndOrFailed()
	{
		boolean hasEnded = true;
		// Position within 3 of the duration counts as the end: with a duration of 200, a position
		// of 198 gives state 7 and ends the loop, while 150 sets stopping, so the next pass sets 6
		// and calls playerStopped.
		if(getCurPosition() < (getDuration() - 3))
		{
			Log.e(TAG, "Decode failed! Exiting.");
			mCallback.playerException(ERROR_DECODER, DECODE_ERROR_FAILED);
			mState = 60;
			hasEnded = false;
		}
		else
		{
			Log.e(TAG, "Decode ended! Exiting.");
			mState = 7;
			hasEnded = true;
		}
		return hasEnded;
	}
}
