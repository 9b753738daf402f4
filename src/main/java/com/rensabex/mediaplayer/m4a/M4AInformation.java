/*
 * Holds three stream properties with plain getters and setters. No setter checks its value, and a
 * new instance reads 0 for all three until they are set.
 */
package com.rensabex.mediaplayer.m4a;

/**
 * Filled by the native faad2 library through the no-arg constructor and the setters, like
 * Mp3Information.
 */
public class M4AInformation
{
	/**
	 * M4APlayer treats 0 as not yet known and queries again, and rejects 0 or less.
	 */
	private long mSampleRate;
	/**
	 * M4APlayer only plays 1 (mono) or 2 (stereo) channels.
	 */
	private int mChannels;
	/**
	 * In seconds, the unit of the decoder's position.
	 */
	private long mDuration;

	/**
	 * Returns the stored value unchanged. A 0 here means either that no setter has run or that it
	 * was set to 0.
	 */
	public long getSampleRate()
	{
		return mSampleRate;
	}

	public void setSampleRate(long mSampleRate)
	{
		this.mSampleRate = mSampleRate;
	}

	public int getChannels()
	{
		return mChannels;
	}

	public void setChannels(int mChannels)
	{
		this.mChannels = mChannels;
	}

	public long getDuration()
	{
		return mDuration;
	}

	public void setDuration(long mDuration)
	{
		this.mDuration = mDuration;
	}
}
