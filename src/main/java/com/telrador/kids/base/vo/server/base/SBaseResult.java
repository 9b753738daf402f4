/*
 * Server-side result base with no fields, only a serialization version over its own base.
 */
package com.telrador.kids.base.vo.server.base;

/**
 * 功能概要：服务端返回结果基类
 */
public class SBaseResult extends SAbstractModel {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 8140752213618410375L;

    public SBaseResult() {
    }
}
