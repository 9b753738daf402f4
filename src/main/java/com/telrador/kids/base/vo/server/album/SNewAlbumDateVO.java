package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SAbstractModel;

import java.util.List;

/**
 * One day's group of updated albums. The album count is expected to equal the old-album updates
 * plus the new albums, and albumList carries the items themselves.
 */
public class SNewAlbumDateVO extends SAbstractModel {
    /**
     * 序列号
     */
    private static final long serialVersionUID = -1723559886734377133L;

    /**
     * 日期,yyyy-MM-dd<br/>
     * date不为0＝◈’0表示不存在
     */
    private String date;

    /**
     * @return the date
     */
    public String getDate() {
        // Date text in yyyy-MM-dd form; a value of 0 means no data exists for that day. Nothing
        // here checks the format.
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 更新专辑总数
     */
    private int album_num;

    /**
     * @return the album_num
     */
    public int getAlbum_num() {
        return album_num;
    }

    /**
     * @param album_num the album_num to set
     */
    public void setAlbum_num(int album_num) {
        // Counts are set independently, so update_num plus new_num is not enforced to match
        // album_num.
        this.album_num = album_num;
    }

    /**
     * 旧专辑更新数
     */
    private int update_num;

    /**
     * @return the update_num
     */
    public int getUpdate_num() {
        return update_num;
    }

    /**
     * @param update_num the update_num to set
     */
    public void setUpdate_num(int update_num) {
        this.update_num = update_num;
    }

    /**
     * 新专辑数
     */
    private int new_num;

    /**
     * @return the new_num
     */
    public int getNew_num() {
        return new_num;
    }

    /**
     * @param new_num the new_num to set
     */
    public void setNew_num(int new_num) {
        this.new_num = new_num;
    }

    /**
     * 专辑更新信息列表
     */
    private List<SAlbumBaseVO> albumList;

    /**
     * @return the albumList
     */
    public List<SAlbumBaseVO> getAlbumList() {
        return albumList;
    }

    /**
     * @param albumList the albumList to set
     */
    public void setAlbumList(List<SAlbumBaseVO> albumList) {
        this.albumList = albumList;
    }

}
