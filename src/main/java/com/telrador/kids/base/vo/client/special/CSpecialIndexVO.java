/*
 * Adds no fields of its own beyond what CAbstractModel provides.
 */
package com.telrador.kids.base.vo.client.special;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 专题首页信息
 */
public class CSpecialIndexVO extends CAbstractModel {

	private static final long serialVersionUID = -1935750451848506479L;

}
