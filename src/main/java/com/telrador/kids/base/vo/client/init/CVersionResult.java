/*
 * Result wrapping one version VO. The field is null until setVersionInfo is called, and the getter
 * returns that same object.
 */
package com.telrador.kids.base.vo.client.init;

import com.telrador.kids.base.vo.client.base.CBaseResult;

public class CVersionResult extends CBaseResult {
    private static final long serialVersionUID = 3849369269966112339L;

    private CVersionVO versionInfo;

    public CVersionVO getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(CVersionVO versionInfo) {
        this.versionInfo = versionInfo;
    }
}
