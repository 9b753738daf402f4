/*
 * Request parameter naming a creator and a subscription status, both plain ints whose setters do
 * no checks.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 功能概要：创作人（节目单、内容提供人，CP(ContentProviders) ）信息参数
 */

public class CCPUserParam extends CBaseParam {
    private static final long serialVersionUID = -3730561818392971700L;

    private int cp_id;//创作人 ID

    /**
     * Left unset, this reads 0, the not-subscribed value. Values outside 0 and 1 are stored as
     * given.
     */
    private int status;//状态 0：未订阅关注 1：已订阅关注

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
