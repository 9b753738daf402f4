package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SBaseParam;

/**
 * Request parameters for fetching one album's details, sent on top of the common fields from
 * SBaseParam.
 */
public class SAlbumInfoParam extends SBaseParam {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 7243105405801850100L;

    /**
     * 专辑ID
     */
    private int album_id;

    /**
     * @return the album_id
     */
    public int getAlbum_id() {
        return album_id;
    }

    /**
     * @param album_id the album_id to set
     */
    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    /**
     * 入口ID ,-1表示未知入口
     */
    private int entrance;

    /**
     * @return the entrance
     */
    public int getEntrance() {
        // A value of -1 marks an unknown entrance, while 0 is simply the int default when the
        // field was never set.
        return entrance;
    }

    /**
     * @param entrance the entrance to set
     */
    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    /**
     * 专题ID
     */
    private int special_id;

    /**
     * @return the special_id
     */
    public int getSpecial_id() {
        // Zero when the request did not come from a special topic page.
        return special_id;
    }

    /**
     * @param special_id the special_id to set
     */
    public void setSpecial_id(int special_id) {
        this.special_id = special_id;
    }

}
