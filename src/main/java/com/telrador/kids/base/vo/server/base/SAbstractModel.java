/*
 * Serializable base that several album value objects extend; it holds no state.
 */
package com.telrador.kids.base.vo.server.base;

import java.io.Serializable;

public abstract class SAbstractModel implements Serializable {

    public SAbstractModel() {
    }
}
