/*
 * Gives a MediaPlayer-like interface over two decoders, Mp3Player and M4APlayer. It chooses one by
 * the source's file extension, and every control or query call forwards to whichever one mPlayer
 * holds. For http or https sources it also builds a DownloadTask. prepare() starts that task, and
 * the download callback then prepares the decoder from the local file path and reports buffering
 * progress; local files are prepared directly. Decoder events arrive through the PlayerCallback
 * field and are passed on to the optional listeners, each getting this player. The expected order
 * is setDataSource, prepare, start, with stop, reset and release tearing down the decoder and
 * download.
 */
package com.rensabex.mediaplayer.common;

import android.content.Context;

import com.rensabex.mediaplayer.download.DownloadCallback;
import com.rensabex.mediaplayer.download.DownloadInfo;
import com.rensabex.mediaplayer.download.DownloadTask;
import com.rensabex.mediaplayer.m4a.M4APlayer;
import com.rensabex.mediaplayer.mp3.Mp3Player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SMediaPlayer implements PlayerErrorCode
{

    private static final String TAG = "MediaPlayer";

    /**
     * Holds an Mp3Player, an M4APlayer or null, so each method branches with instanceof and does
     * nothing, or returns a default, when it is null. It is null before setDataSource, after reset
     * or release, and for a local path ending in neither .m4a nor .mp3.
     */
    private Object mPlayer;

    /**
     * The path or URL exactly as given. The local branch of prepare hands it straight to the
     * decoder.
     */
    private String mURL;

    /**
     * Kept even after stop clears mTask, so prepare can build a new task for the same URL.
     */
    private DownloadInfo mInfo;

    private DownloadTask mTask;

    /**
     * Last buffering percent. It is also set to 100 for local files through the same callback
     * path.
     */
    private int mDownloadPrecent = 0;

    private Context mContext;

    /**
     * Cached so getDuration can still answer after reset or release has cleared mPlayer.
     */
    private long mDuration;

    // ------------------Listeners--------------------------///

    private OnPreparedListener mOnPreparedListener;

    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    private OnCompletionListener mOnCompletionListener;

    private OnSeekCompleteListener mOnSeekCompleteListener;

    private OnErrorListener mOnErrorListener;

    private OnBufferedFinishListener mOnBufferedFinishListener;

    private OnPlayerStartedListener mOnPlayerStartedListener;

    private OnPlayerPausedListener mOnPlayerPausedListener;

    private OnPlayerStoppedListener mOnPlayerStoppedListener;

    // ----------------Callback--------------------------------------//
    PlayerCallback callback = new PlayerCallback()
    {
        // Each event reaches its listener only if one is set, and an event with no listener is
        // dropped.
        @Override
        public void playerStopped()
        {
            if (mOnPlayerStoppedListener != null)
                mOnPlayerStoppedListener.onPlayerStopped(SMediaPlayer.this);
        }

        @Override
        public void playerStarted()
        {
            if (mOnPlayerStartedListener != null)
                mOnPlayerStartedListener.onPlayerStarted(SMediaPlayer.this);
        }

        @Override
        public void playerSeeked()
        {
            if (mOnSeekCompleteListener != null)
                mOnSeekCompleteListener.onSeekComplete(SMediaPlayer.this);
        }

        @Override
        public void playerPrepared()
        {
            if (mOnPreparedListener != null)
                mOnPreparedListener.onPrepared(SMediaPlayer.this);
        }

        @Override
        public void playerPaused()
        {
            if (mOnPlayerPausedListener != null)
                mOnPlayerPausedListener.onPlayerPaused(SMediaPlayer.this);
        }

        // what is one of the ERROR_ categories from PlayerErrorCode, and extra is the decoder's
        // detail code.
        @Override
        public void playerException(int what, int extra)
        {
            if (mOnErrorListener != null)
                mOnErrorListener.onError(SMediaPlayer.this, what, extra);
        }

        @Override
        public void playerEnded()
        {
            if (mOnCompletionListener != null)
                mOnCompletionListener.onCompletion(SMediaPlayer.this);
        }
    };

    // -----------------------------------------------------------------//

    private DownloadCallback downloadCallback = new DownloadCallback()
    {
        // Called by the download task with the info for the downloaded file. The decoder is
        // prepared from that local file path, not from the URL, and nothing is prepared if
        // setDataSource chose no decoder.
        @Override
        public void preparePlay(DownloadInfo info)
        {
            if (mPlayer != null)
            {
                if (mPlayer instanceof Mp3Player)
                {
                    ((Mp3Player) mPlayer).prepare(info.getFilePath());
                }
                else if (mPlayer instanceof M4APlayer)
                {
                    ((M4APlayer) mPlayer).prepare(info.getFilePath());
                }
            }
        }

        @Override
        public void finishDownload()
        {
            if (mOnBufferedFinishListener != null)
            {
                mOnBufferedFinishListener.onFinishDownload(SMediaPlayer.this);
            }
        }

        // Download failures are reported as category ERROR_IO here and ERROR_NET in the next
        // method, with the task's own code passed on as extra.
        @Override
        public void createDownloadFileFailed(int exception)
        {
            if (mOnErrorListener != null)
                mOnErrorListener.onError(SMediaPlayer.this, ERROR_IO, exception);
        }

        @Override
        public void connectURLFileFailed(int exception)
        {
            if (mOnErrorListener != null)
                mOnErrorListener.onError(SMediaPlayer.this, ERROR_NET, exception);
        }

        @Override
        public void downloadBuffering(int percent)
        {
            mDownloadPrecent = percent;

            if (mOnBufferingUpdateListener != null)
            {
                mOnBufferingUpdateListener.onBufferingUpdate(SMediaPlayer.this, mDownloadPrecent);
            }
        }
    };

    public SMediaPlayer(Context context)
    {
        mContext = context;
    }

    public void setDataSource(String path)
    {
        mURL = path;

        if (path.toLowerCase().startsWith("http://") || path.toLowerCase().startsWith("https://"))
        {

            if (path.toLowerCase().endsWith(".m4a"))
            {
                mPlayer = new M4APlayer(callback, false);
            }
            else if (path.toLowerCase().endsWith(".mp3"))
            {
                mPlayer = new Mp3Player(callback, false);
            }

            // 网络播放
            mInfo = new DownloadInfo();
            mInfo.setUrl(mURL);
            // The task is only built here; nothing is fetched until prepare() calls start.
            mTask = new DownloadTask(mInfo, downloadCallback, mContext);
        }
        else
        {
            // A local file drops the download of an earlier network source.
            mInfo = null;
            mTask = null;
            if (path.toLowerCase().endsWith(".m4a"))
                mPlayer = new M4APlayer(callback, false);
            else if (path.toLowerCase().endsWith(".mp3"))
                mPlayer = new Mp3Player(callback, false);
        }
    }

    public void prepare()
    {
        // A network source stopped before gets a new download task, which resumes from its cache.
        if (mTask == null && mInfo != null)
        {
            mTask = new DownloadTask(mInfo, downloadCallback, mContext);
        }
        // On the network path the decoder is not prepared here. That happens later, when the task
        // calls preparePlay.
        if (mTask != null)
        {
            mTask.start();
        }
        else
        {
            if (mPlayer != null)
            {
                if (mPlayer instanceof Mp3Player)
                {
                    ((Mp3Player) mPlayer).prepare(mURL);
                }
                else if (mPlayer instanceof M4APlayer)
                {
                    ((M4APlayer) mPlayer).prepare(mURL);
                }

                // A local file is reported as fully buffered right after its decoder is prepared.
                // This goes through downloadCallback, so mDownloadPrecent becomes 100 as well.
                downloadCallback.downloadBuffering(100);
            }
        }
    }

    public void start()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).play();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).play();
            }
        }
    }

    public void pause()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).pause();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).pause();
            }
        }
    }

    public void stop()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).stop();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).stop();
            }
        }

        // The stopped task can't run again, so a later prepare() starts a new one.
        if (mTask != null)
        {
            mTask.stopDownload();
            mTask = null;
        }
    }

    /**
     * Drops the decoder but keeps mURL, mInfo and mTask. Until setDataSource runs again, prepare
     * has no decoder to prepare, and a download's preparePlay does nothing.
     */
    public void reset()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).reset();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).reset();
            }
            mPlayer = null;
        }
    }

    /**
     * Frees the decoder and stops the download. Only five listeners are cleared; the
     * buffered-finish, started, paused and stopped listeners stay set.
     */
    public void release()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).release();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).release();
            }
            mPlayer = null;
        }

        if (mTask != null)
        {
            mTask.stopDownload();
            mTask = null;
        }

        // callback release
        mOnPreparedListener = null;

        mOnBufferingUpdateListener = null;

        mOnCompletionListener = null;

        mOnSeekCompleteListener = null;

        mOnErrorListener = null;

    }

    /**
     * Returns the decoder's position multiplied by 1000 as a long, or 0 when no decoder is held.
     */
    public long getCurrentPosition()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                return ((Mp3Player) mPlayer).getCurPosition() * 1000L;
            }
            else if (mPlayer instanceof M4APlayer)
            {
                return ((M4APlayer) mPlayer).getCurPosition() * 1000L;
            }
        }

        return 0;
    }

    /**
     * Refreshes mDuration from the decoder when one is held. Otherwise it falls back to the cached
     * value, so a cached 180 gives 180000, and a cache of 0 gives 0.
     */
    public long getDuration()
    {
        long result = 0;

        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                mDuration = ((Mp3Player) mPlayer).getDuration();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                mDuration = ((M4APlayer) mPlayer).getDuration();
            }

            result = mDuration * 1000;
        }
        else if (mDuration > 0)
        {
            result = mDuration * 1000;
        }

        return result;
    }

    /**
     * Returns the decoder's own state code, or 0 with no decoder. isPlaying, isPaused and isStoped
     * test this code for 4, 5 and 6.
     */
    public int getPlayerState()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                return ((Mp3Player) mPlayer).getPlayerState();
            }
            else if (mPlayer instanceof M4APlayer)
            {
                return ((M4APlayer) mPlayer).getPlayerState();
            }
        }

        return 0;
    }

    /**
     * msec is passed to the decoder unchanged, without the 1000 scaling used by the position
     * getters.
     */
    public void seekTo(long msec)
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).seek(msec);
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).seek(msec);
            }
        }
    }

    public void setVolume(float leftVolume, float rightVolume)
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                ((Mp3Player) mPlayer).setVolume(leftVolume, rightVolume);
            }
            else if (mPlayer instanceof M4APlayer)
            {
                ((M4APlayer) mPlayer).setVolume(leftVolume, rightVolume);
            }
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        mOnErrorListener = listener;
    }

    public void setOnBufferedFinishListener(OnBufferedFinishListener listener)
    {
        mOnBufferedFinishListener = listener;
    }

    public void setOnPlayerStartedListener(OnPlayerStartedListener mOnPlayerStartedListener)
    {
        this.mOnPlayerStartedListener = mOnPlayerStartedListener;
    }

    public void setOnPlayerPausedListener(OnPlayerPausedListener mOnPlayerPausedListener)
    {
        this.mOnPlayerPausedListener = mOnPlayerPausedListener;
    }

    public void setOnPlayerStoppedListener(OnPlayerStoppedListener mOnPlayerStoppedListener)
    {
        this.mOnPlayerStoppedListener = mOnPlayerStoppedListener;
    }

    // ---------------------interface--------------------------//

    public interface OnPreparedListener
    {
        public void onPrepared(SMediaPlayer player);
    }

    public interface OnBufferingUpdateListener
    {
        public void onBufferingUpdate(SMediaPlayer player, int percent);
    }

    public interface OnCompletionListener
    {
        public void onCompletion(SMediaPlayer player);
    }

    public interface OnSeekCompleteListener
    {
        public void onSeekComplete(SMediaPlayer player);
    }

    public interface OnErrorListener
    {
        public boolean onError(SMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferedFinishListener
    {
        public void onFinishDownload(SMediaPlayer player);
    }

    public interface OnPlayerStartedListener
    {
        public void onPlayerStarted(SMediaPlayer player);
    }

    public interface OnPlayerPausedListener
    {
        public void onPlayerPaused(SMediaPlayer player);
    }

    public interface OnPlayerStoppedListener
    {
        public void onPlayerStopped(SMediaPlayer player);
    }

    // -------------------------------------------------------------//
    public boolean isPlaying()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                return ((Mp3Player) mPlayer).getPlayerState() == 4;
            }
            else if (mPlayer instanceof M4APlayer)
            {
                return ((M4APlayer) mPlayer).getPlayerState() == 4;
            }
        }

        return false;
    }

    public boolean isPaused()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                return ((Mp3Player) mPlayer).getPlayerState() == 5;
            }
            else if (mPlayer instanceof M4APlayer)
            {
                return ((M4APlayer) mPlayer).getPlayerState() == 5;
            }
        }
        return false;
    }

    public boolean isStoped()
    {
        if (mPlayer != null)
        {
            if (mPlayer instanceof Mp3Player)
            {
                return ((Mp3Player) mPlayer).getPlayerState() == 6;
            }
            else if (mPlayer instanceof M4APlayer)
            {
                return ((M4APlayer) mPlayer).getPlayerState() == 6;
            }
        }

        return false;
    }

    /**
     * Tells M4A content apart by its bytes, not its name: it reads up to the first 64 bytes,
     * lowercases them as text and looks for the MP4 ftyp marker. It returns false for a null path,
     * a missing or unreadable file, or any IO error.
     */
    public static boolean isM4AFile(String filePath)
    {
        boolean result = false;

        if (filePath != null)
        {
            File file = new File(filePath);
            if (file.exists() && file.canRead())
            {
                try
                {
                    InputStream is = new FileInputStream(file);
                    byte[] header = new byte[64];
                    // A single read may fill fewer than 64 bytes; the rest of the array stays zero
                    // and cannot form ftyp.
                    is.read(header);
                    String headerString = new String(header).toLowerCase();

                    is.close();

                    // MP4/M4A 文件头中含有 ftyp 标记
                    if (headerString.contains("ftyp"))
                    {
                        result = true;
                    }

                }
                catch (FileNotFoundException e)
                {
                }
                catch (IOException e)
                {
                }
            }

        }

        return result;
    }

}
