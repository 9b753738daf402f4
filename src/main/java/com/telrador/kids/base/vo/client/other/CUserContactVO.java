/*
 * Adds no fields of its own beyond what CAbstractModel provides.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 用户联系人
 */
public class CUserContactVO extends CAbstractModel {

	private static final long serialVersionUID = 2257754166850683280L;

}
