package com.rensabex.mediaplayer.common;

/**
 * Events that a native player sends to SMediaPlayer, which forwards each one to the matching
 * listener if set.
 */
public interface PlayerCallback
{
    /**
     * 播放开始
     */
    public void playerStarted();

    /**
     * 播放暂停
     */
    public void playerPaused();

    /**
     * 播放停止
     */
    public void playerStopped();

    /**
     * 播放异常
     * 
     * @param what
     *            0-初始化错误，1-解码错误，2-IO错误，3-网络错误，4-操作错误
     * @param extra
     *            详细错误码
     */
    public void playerException(int what, int extra);

    /**
     * 播放就绪
     */
    public void playerPrepared();

    /**
     * seek完毕
     */
    public void playerSeeked();

    /**
     * 播放完毕
     */
    public void playerEnded();
}
