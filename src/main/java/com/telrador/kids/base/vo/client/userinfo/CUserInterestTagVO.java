/*
 * Interest-tag model with no fields of its own, only a serialization version over its base class.
 */
package com.telrador.kids.base.vo.client.userinfo;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 用户兴趣标签
 */
public class CUserInterestTagVO extends CAbstractModel {

	private static final long serialVersionUID = 754919208310226381L;

}
