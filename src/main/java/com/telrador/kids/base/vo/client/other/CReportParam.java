/*
 * Request parameter for a user report: free text, a category code, a contact number, an OS version
 * string and the id of the reported item.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseParam;

/**
 * 功能概要：举报意见
 */

public class CReportParam extends CBaseParam {
    private static final long serialVersionUID = -6670882693308416819L;

    private String content;// 举报内容

    /**
     * Left unset, this reads 0 and so falls into the first category. The setter accepts any int,
     * including codes above 3.
     */
    private int type;// 0流量消耗 1播放节目问题 2下载问题 3其它问题

    private String user_mobile;// 用户手机号

    /**
     * Free-form text. The listed examples use two different formats, and nothing here normalises
     * them.
     */
    private String os_version;// 用户操作系统版本 android_8 Android4.3

    /**
     * Defaults to 0 when the report names no item.
     */
    private int object_id;// 被举报的内容ID

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }
}
