package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SBaseParam;

/**
 * Purchase request for an album or for chosen programs within it. It shares its serialVersionUID
 * with SAlbumInfoParam, which is harmless because the classes differ.
 */
public class SBuyAlbumParam extends SBaseParam {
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
     * 节目IDs
     */
    private String programs_ids;

    /**
     * @return the programs_ids
     */
    public String getPrograms_ids() {
        // Program ids are sent as a single string rather than a list; its format is left to the
        // server side.
        return programs_ids;
    }

    /**
     * @param programs_ids the programs_ids to set
     */
    public void setPrograms_ids(String programs_ids) {
        this.programs_ids = programs_ids;
    }

    /**
     * 入口ID ,-1表示未知入口
     */
    private int entrance;

    /**
     * @return the entrance
     */
    public int getEntrance() {
        // As in SAlbumInfoParam, -1 means an unknown entrance.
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
        return special_id;
    }

    /**
     * @param special_id the special_id to set
     */
    public void setSpecial_id(int special_id) {
        this.special_id = special_id;
    }

}
