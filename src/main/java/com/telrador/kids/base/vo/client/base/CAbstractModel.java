package com.telrador.kids.base.vo.client.base;

import java.io.Serializable;

/**
 * 功能概要:对象的抽象model，是所有对象model的基础类
 */
public abstract class CAbstractModel implements Serializable {
}
