/*
 * Paging parameter that adds one creator id to what CBasePageParam carries. The id defaults to 0
 * when it is not set.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CBasePageParam;

/**
 * 功能概要：创作人（节目单、内容提供人，CP(ContentProviders) ）专辑参数
 */

public class CCPUserPageParam extends CBasePageParam {
    private static final long serialVersionUID = -3730561818392971700L;

    private int cp_id;//创作人 ID

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }
}
