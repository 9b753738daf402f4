/*
 * Adds no fields of its own; it carries only what CAbstractModel provides.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 试听信息（专辑的试听方案）
 */
public class CAuditionSchemeVO extends CAbstractModel {

	private static final long serialVersionUID = 4222061168449295017L;

}
