/*
 * Callback contract through which a player reports its lifecycle to a listener. It covers the
 * init, loading and prepared stages, start with the total time, progress and cache percentages,
 * pause, resume, seek and completion. It has two error paths: one that carries an error code and
 * one where playback stops.
 */
package com.telrador.sds.client.play;

public interface IPlayerStatus {    
    /**
     * 开始播放时
     */
    public void onStart(int totalTime);
    /**
     * 恢复开播时
     */
    public void onResume();
    /**
     * 播放进度
     */
    public void onProgress(int timeMillis);
    /**
     * 出错，会停止播放 ，释放窗口，很少见 
     */
    public void onStopByError();
    /**
     * 暂停
     */
    public void onPause();
    /**
     * 结束播放
     */
    public void onComplete();
    /**
     * 更新播放器缓冲进度
     */
    public void onUpdateCache(int percent);
    /**
     * 播放器错误
     * @param errorCode 
     */
    public void onError(String errorCode);
    /**
     * 播放器加载中
     */
    public void onLoading();
    /**
     * 准备好开始播放，可以隐藏半透明层
     */
    public void onPrepared();
    /**
     * 播放器初始化完成
     */
    public void onInitComplete();
    /**
     * seek完成
     */
    public void onSeekComplete();
}
