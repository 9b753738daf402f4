package com.rensabex.mediaplayer.mp3;

import android.util.Log;

/**
 * 
 * @Name Mp3Decoder
 */
public class Mp3Decoder
{
	private static final String TAG = "Decoder";

	/**
	 * If loading fails it is only logged, and every native call below then throws
	 * UnsatisfiedLinkError, which Mp3Player catches.
	 */
	static
	{
		try
		{
			System.loadLibrary("mp3");
			Log.d(TAG, "Load lib 'mp3' successed!");
		} catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
			Log.e(TAG, "load lib 'mp3' failed!");
		}
	}

	/**
	 * @ 函数描述: 初始化
	 */
	public static int init(String fileName, boolean isCached)
	{
		// The native side takes the flag as an int, so true is passed as 1 and false as 0.
		int ret = nativeInit(fileName, (isCached ? 1 : 0));
		return ret;
	}

	/**
	 * @ 函数描述: 获取MP3信息
	 */
	public static Mp3Information getMp3Information()
	{
		Mp3Information information = nativeGetMp3Information();
		return information;
	}

	/**
	 * @ 函数描述: 解码
	 */
	public static int decodeMp3(int bufferSize, short[] buffer)
	{
		// Mp3Player passes twice the array length, the size in bytes: 4096 shorts are passed as
		// 8192.
		int ret = nativeDecodeMp3(bufferSize, buffer);
		return ret;
	}

	/**
	 * @ 函数描述: 清空MP3
	 */
	public static void cleanMp3()
	{
		nativeCleanupMp3();
	}

	/**
	 * @ 函数描述: 清空库
	 */
	public static void cleanLib()
	{
		nativeCleanupLib();
	}

	/**
	 * @ 函数描述: 取得当前位置
	 */
	public static int getCurrentPosition()
	{
		return nativeGetCurrentPosition();
	}

	/**
	 * @ 函数描述: Seek的位置
	 */
	public static int seekTo(int second)
	{
		// Takes whole seconds; Mp3Player divides milliseconds by 1000 before calling.
		int ret = nativeSeekTo(second);
		return ret;
	}

	/**
	 * @ 函数描述: 得到错误描述
	 */
	public static String getError()
	{
		return nativeGetError();
	}

	/**
	 * @ 函数描述: 得到当前解码位置
	 */
	public static long getCurrentPositionForDownload()
	{
		return nativeGetCurrentPositionForDownload();
	}

	// Native functions.
	/**
	 * @ 函数描述: 初始化
	 * @param fileName
	 * @return
	 */
	private static native int nativeInit(String fileName, int isCached);

	/**
	 * @ 函数描述: 解码
	 * @param bufferSize
	 * @param buffer
	 * @return
	 */
	private static native int nativeDecodeMp3(int bufferSize, short[] buffer);

	/**
	 * @ 函数描述: 清空库
	 */
	private static native void nativeCleanupLib();

	/**
	 * @ 函数描述: 清空MP3
	 */
	private static native void nativeCleanupMp3();

	/**
	 * @ 函数描述: 获取MP3信息
	 */
	private static native Mp3Information nativeGetMp3Information();

	/**
	 * @ 函数描述: 当前解码位置
	 * @return
	 */
	private static native int nativeGetCurrentPosition();

	/**
	 * @ 函数描述: Seek到指定位置
	 * @param second
	 * @return
	 */
	private static native int nativeSeekTo(int second);

	/**
	 * @ 函数描述: 当前错误描述
	 * @return
	 */
	private static native String nativeGetError();

	/**
	 * @ 函数描述: 当前下载位置
	 * @return
	 */
	private static native long nativeGetCurrentPositionForDownload();
}
