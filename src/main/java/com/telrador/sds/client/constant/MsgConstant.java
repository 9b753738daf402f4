/*
 * Holds fixed Chinese user-facing texts as static constants. They cover messages for network and
 * exception failures, loading, download and login prompts, and a set of reminder slogans. Nothing
 * here has state or behavior; callers only read the values.
 */
package com.telrador.sds.client.constant;

/**
 * 消息常量类
 */
public class MsgConstant {

	/**
	 * 无法连接到网络
	 */
	public static final String CONNECTEXCEPTION = "无法连接到网络";

	/**
	 * 连接远程地址失败
	 */
	public static final String UNKNOWNHOSTEXCEPTION = "连接远程地址失败";
	
	/**
	 * Http请求参数错误
	 */
	public static final String CLIENTPROTOCOLEXCEPTION = "Http请求参数错误";
	
	/**
	 * 连接超时，请重试
	 */
	public static final String SOCKETTIMEOUTEXCEPTION = "连接超时，请重试";
	
	/**
	 * 网络连接出错，请重试
	 */
	public static final String SOCKETEXCEPTION = "网络连接出错，请重试";
	
	/**
	 * 抱歉，远程服务出错了
	 */
	public static final String NULLPOINTEREXCEPTION = "抱歉，远程服务出错了";
	
	/**
	 * 参数没有包含足够的值
	 */
	public static final String MISSINGPARAMETERS = "参数没有包含足够的值";
	
	/**
	 * 抱歉，程序出错了
	 */
	public static final String NULLMESSAGEEXCEPTION = "抱歉，程序出错了";

	/** 加载中，请稍候... */
	public static final String PLEASE_WAITING = "加载中，请稍候...";
	
	/** 文件正在下载中 */
	public static final String IsDownloading = "文件正在下载中";
	
	/** 用户未登录！ */
	public static final String UserNotLogin = "用户未登录！";
	
	/** 购买成功！ */
	public static final String BuyAlbumSuccess = "购买成功！";
		
	/**
	 * Default reminder lines. StaticConstant.getRemindWord returns this same array until
	 * setRemindWord replaces it, so changing its elements changes what that getter returns.
	 */
	public static final String[] REMIND_WORD = {"随时随地，海量畅听无极限","漫步书中海，绽放浓浓爱",
		"茅盾文学奖，赞中国好声音","书是用来听的，还可以糊墙"};

}
