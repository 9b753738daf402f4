package com.rensabex.mediaplayer.mp3;

/**
 * 
 * @Name Mp3Information
 */
public class Mp3Information
{
	/**
	 * Constant names follow the mpg123 mode and bitrate-mode values; the fields below keep these
	 * as plain ints.
	 */
	public enum mpg123_mode
	{
		MPG123_M_STEREO, MPG123_M_JOINT, MPG123_M_DUAL, MPG123_M_MONO
	};

	public enum mpg123_vbr
	{
		MPG123_CBR, MPG123_VBR, MPG123_ABR
	};

	/**
	 * Mp3Player treats 0 as not yet known and queries again, and rejects 0 or less before creating
	 * an AudioTrack.
	 */
	private long mSampleRate;
	/**
	 * Mp3Player only plays 1 (mono) or 2 (stereo) channels.
	 */
	private int mChannels;
	/**
	 * Compared against the decoder's current position, so both must use the same unit.
	 */
	private long mDuration;
	private int mBitrate;
	/**
	 * Stays false until native code sets it.
	 */
	private boolean mSuccess = false;
	private String mError;
	private int mBitratemode;
	private int mEncoding;

	public long getSampleRate()
	{
		return mSampleRate;
	}

	/**
	 * @ 函数描述: 设置采样数
	 * @param mSampleRate
	 */
	public void setSampleRate(long mSampleRate)
	{
		this.mSampleRate = mSampleRate;
	}

	/**
	 * @ 函数描述: 通道
	 * @return
	 */
	public int getChannels()
	{
		return mChannels;
	}

	/**
	 * @ 函数描述: 设置通道
	 * @param mChannels
	 */
	public void setChannels(int mChannels)
	{
		this.mChannels = mChannels;
	}

	public long getDuration()
	{
		return mDuration;
	}

	/**
	 * @ 函数描述: 设置时间
	 * @param mDuration
	 */
	public void setDuration(long mDuration)
	{
		this.mDuration = mDuration;
	}

	/**
	 * @ 函数描述: 取得比特率
	 * @return
	 */
	public int getBitrate()
	{
		return mBitrate;
	}

	/**
	 * @ 函数描述: 设置比特率
	 * @param mBitrate
	 */
	public void setBitrate(int mBitrate)
	{
		this.mBitrate = mBitrate;
	}

	/**
	 * @ 函数描述: 是否处理成功
	 * @return
	 */
	public boolean ismSuccess()
	{
		return mSuccess;
	}

	/**
	 * @ 函数描述: 设置处理结果
	 * @param mSuccess
	 */
	public void setSuccess(boolean mSuccess)
	{
		this.mSuccess = mSuccess;
	}

	/**
	 * @ 函数描述: 取得错误描述
	 * @return
	 */
	public String getError()
	{
		return mError;
	}

	/**
	 * @ 函数描述: 设置错误描述
	 * @param mError
	 */
	public void setError(String mError)
	{
		this.mError = mError;
	}

	/**
	 * @ 函数描述: 取得编码
	 * @return
	 */
	public int getEncoding()
	{
		return mEncoding;
	}

	/**
	 * @ 函数描述: 设置编码
	 * @param mEncoding
	 */
	public void setEncoding(int mEncoding)
	{
		this.mEncoding = mEncoding;
	}

	/**
	 * @ 函数描述: 得到比特率模式
	 * @return
	 */
	public int getBitratemode()
	{
		return mBitratemode;
	}

	/**
	 * @ 函数描述: 设置比特率模式
	 * @param mBitratemode
	 */
	public void setBitratemode(int mBitratemode)
	{
		this.mBitratemode = mBitratemode;
	}
}
