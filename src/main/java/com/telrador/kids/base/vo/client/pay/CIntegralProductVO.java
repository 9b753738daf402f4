/*
 * Adds no fields of its own beyond what CAbstractModel provides.
 */
package com.telrador.kids.base.vo.client.pay;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 积分兑换商品
 */
public class CIntegralProductVO extends CAbstractModel {

	private static final long serialVersionUID = -20779479101722679L;

}
