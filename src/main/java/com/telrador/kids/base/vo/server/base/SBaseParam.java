/*
 * Server-side request base with no fields, only a serialization version over its own base.
 */
package com.telrador.kids.base.vo.server.base;

/**
 * 功能概要：服务端请求参数基类
 */
public class SBaseParam extends SAbstractModel {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -2468104237955312907L;

    public SBaseParam() {
    }
}
