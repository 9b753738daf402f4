/*
 * Result wrapping one splash VO, held by reference; it is null when none has been set.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CBaseResult;

public class CSplashResult extends CBaseResult {

    private static final long serialVersionUID = 567860152760233167L;

    private CSplashVO splash;

    public CSplashVO getSplash() {
        return splash;
    }

    public void setSplash(CSplashVO splash) {
        this.splash = splash;
    }
}
