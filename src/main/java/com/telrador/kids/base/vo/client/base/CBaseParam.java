/*
 * Base of the request parameter classes here, holding the shared CBaseInfo. baseInfo stays null
 * until setBaseInfo is called.
 */
package com.telrador.kids.base.vo.client.base;

/**
 * 功能概要：请求参数基类，每个请求都带上设备和用户基本信息
 */
public class CBaseParam extends CAbstractModel {

	private static final long serialVersionUID = 2317412954408760157L;

	// 设备和用户基本信息
	private CBaseInfo baseInfo;

	public CBaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(CBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
}
