/*
 * Plain bean describing one creator: identity, display fields, counters and a subscription flag,
 * each with a getter and setter that store and return the value unchanged. As a CAbstractModel it
 * inherits Serializable, so the serialVersionUID below governs stream compatibility. The
 * underscore field names carry into the accessor names, so JavaBeans introspection sees properties
 * such as cp_id and is_subscibe.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.base.CAbstractModel;

/**
 * 功能概要：创作人基本信息VO
 */

public class CCPUserBaseVO extends CAbstractModel {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5256882590895077168L;

    private int cp_id;//创作人主键 ID

    private String name;//名称

    private String avatar;//图像

    /**
     * An instance whose type was never set reads back 0, the first code in the list, so an unset
     * type cannot be told apart from that code.
     */
    private int type;//创作人类型 0：主播 1：教育 2：达人 3：明星 4：媒体 5：综艺 6：其他

    private String outline;//简介

    private int subscibe_num;//订阅量

    private int praise_num;//点赞量

    private int album_num;//专辑数量

    private int programs_num;//节目数量

    /**
     * The setter accepts any int, but only 0 and 1 carry the listed meanings.
     */
    private int is_subscibe;//是否订阅 1,是；0 ： 不是；默认是 0

    private String nick_name;//备注

    private String album_update_time;//最近更新专辑时间

    /**
     * Set independently of album_update_time; neither setter updates the other.
     */
    private int album_update_time_second;//专辑最近更新时间秒数

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public int getSubscibe_num() {
        return subscibe_num;
    }

    public void setSubscibe_num(int subscibe_num) {
        this.subscibe_num = subscibe_num;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getAlbum_num() {
        return album_num;
    }

    public void setAlbum_num(int album_num) {
        this.album_num = album_num;
    }

    public int getPrograms_num() {
        return programs_num;
    }

    public void setPrograms_num(int programs_num) {
        this.programs_num = programs_num;
    }

    public int getIs_subscibe() {
        return is_subscibe;
    }

    public void setIs_subscibe(int is_subscibe) {
        this.is_subscibe = is_subscibe;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAlbum_update_time() {
        return album_update_time;
    }

    public void setAlbum_update_time(String album_update_time) {
        this.album_update_time = album_update_time;
    }

    public int getAlbum_update_time_second() {
        return album_update_time_second;
    }

    public void setAlbum_update_time_second(int album_update_time_second) {
        this.album_update_time_second = album_update_time_second;
    }
}
