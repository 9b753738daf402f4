/*
 * Base of the response classes here. It holds a status code, a message meant for the user, and the
 * server time in seconds.
 */
package com.telrador.kids.base.vo.client.base;

/**
 * 功能概要：返回结果基类
 */
public class CBaseResult extends CAbstractModel {

	private static final long serialVersionUID = -4508130273690427843L;

	// 状态码 success、failure、sys_error、userInvalid、net_error
	private String statusCode;

	// 状态说明，显示给用户
	private String statusCodeInfo;

	// 服务器时间（秒）
	private int systemTime;

	/**
	 * A plain string, so callers compare it against the listed codes as text. It is null if never
	 * set.
	 */
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCodeInfo() {
		return statusCodeInfo;
	}

	public void setStatusCodeInfo(String statusCodeInfo) {
		this.statusCodeInfo = statusCodeInfo;
	}

	public int getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(int systemTime) {
		this.systemTime = systemTime;
	}
}
