package com.rensabex.mediaplayer.m4a;

import android.util.Log;

/**
 * Failure to load is only logged, so every native method below then throws UnsatisfiedLinkError;
 * callers in this package catch it.
 */
public class M4ADecoder
{
	static
	{
		try
		{
			System.loadLibrary("faad2");
			Log.e("M4ADecode", "load libqmfaad2 scusessfully");
		}
		catch(UnsatisfiedLinkError er)
		{
			Log.e("M4ADecode", "load libqmfaad2 failed!");
		}
	}
	
	/*
	初始化解码库
	返回值:
	0：成功
	-1:文件不存在
	-2:打开文件失败
	-3:非有效的M4A文件
	*/
	public static int init(String fileName)
	{
		return nativeInit(fileName);
	}
	/*
	获取音频信息
	*/
	public static M4AInformation getAudioInformation()
	{
		return nativeGetAudioInformation();
	}
	/*
	解码
	返回当前读取的字节数大于0
	等于0表示已经文件读取完毕
	小于0表示异常
	*/
	public static int decode(int bufferlen, short[] buffer)
	{
		return nativeDecode(bufferlen, buffer);
	}
	
	public static int release()
	{
		return nativeRelease();
	}
	
	
	/*
	定位到某个时间点
	返回负数表示出错
	*/
	public static int seek(int time)
	{
		return nativeSeek(time);
	}
	
	/*
	获取当前播放的位置
	*/
	public static int getPosition()
	{
		return nativeGetPosition();
	}
	
	/*
	获取总共的时间
	*/
	public static int getDuration()
	{
		return nativeGetDuration();
	}
	
	/*
	初始化解码库
	返回值:
	0：成功
	-1:文件不存在
	-2:打开文件失败
	-3:非有效的M4A文件
	*/
	private static native int nativeInit(String fileName);
	/*
	获取音频信息
	*/
	private static native M4AInformation nativeGetAudioInformation();
	/*
	解码
	返回当前读取的字节数大于0
	等于0表示已经文件读取完毕
	小于0表示异常
	*/
	private static native int nativeDecode(int bufferlen, short[] buffer);
	
	private static native int nativeRelease();
	
	/*
	定位到某个时间点
	返回负数表示出错
	*/
	private static native int nativeSeek(int time);
	
	/*
	获取当前播放的位置
	*/
	private static native int nativeGetPosition();
	
	/*
	获取总共的时间
	*/
	private static native int nativeGetDuration();
}
