/*
 * Result wrapping a single creator VO, which is null until setCpUserInfo stores it. The getter
 * hands back that same object, so edits to it show in the result.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CBaseResult;

public class CCPUserInfoResult extends CBaseResult {

    private static final long serialVersionUID = 1090881831817883834L;

    private CCPUserBaseVO cpUserInfo;

    public CCPUserBaseVO getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(CCPUserBaseVO cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
