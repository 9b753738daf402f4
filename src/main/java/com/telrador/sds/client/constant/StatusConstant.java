/*
 * Defines status codes as constants: download states 1 to 4, integer outcome codes for handler
 * messages, and string outcome keys. The values carry no behavior; their meaning comes from the
 * code that compares against them.
 */
package com.telrador.sds.client.constant;

public class StatusConstant {

	/** 正在下载 */
	public static final int DOWNLOADING = 1;
	/** 开始下载 */
	public static final int DOWNLOADINIT = 2;
	/** 已暂停下载 */
	public static final int DOWNLOADPAUSE = 3;
	/** 下载完成 */
	public static final int DOWNLOADFINISH = 4;

	/**
	 * Codes step by hundreds except HandlerUrlError, which uses 404 and so falls between
	 * HandlerNetError and HandlerServerError.
	 */
	public static final int HandlerSuccess=100; //返回成功
	public static final int HandlerFailure=200; //返回失败
	public static final int HandlerUserInvalid=300; //返回该用户已失效
	public static final int HandlerNetError=400; //返回网络错误
	public static final int HandlerUrlError=404; //返回该网址不存在
	public static final int HandlerServerError=500; //返回服务器处理出错
	public static final int HandlerDataError=600; //返回data出错
	public static final int HandlerConnectionError=700; //连接出错

	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	public static final String USER_INVALID = "userInvalid";
	public static final String NET_ERROR = "net_error";
	public static final String SYS_ERROR = "sys_error";
	public static final String TIMEOUT = "timeOut";
	public static final String NOT_CONNECTION="not_connection";

}
