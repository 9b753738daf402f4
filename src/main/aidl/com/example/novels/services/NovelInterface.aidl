package com.example.novels.services;

// Playback calls the novels demo's activities make on the bound NovelService.
interface NovelInterface {
	void start(String url);
	void stop();
	void pause();
	void resumePlayer();
	void reset();
	void release();
	void seek(long percent);
	void setVolume(float vol);
	long getPosition();
	long getDuration();
	int getDownloadPercent();
	boolean isPlay();
	boolean isPause();
}
