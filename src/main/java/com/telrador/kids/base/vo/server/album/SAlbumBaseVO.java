package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SAbstractModel;

import java.util.List;

/**
 * Serializable album summary shared by ranking, new-album and detail lists. Int counters and ids
 * default to 0 when unset, and a rank of 0 means the album has no rank.
 */
public class SAlbumBaseVO extends SAbstractModel {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 5432734711405776748L;

    /**
     * 专辑ID
     */
    private int album_id;

    /**
     * 内容提供商ID
     */
    private int cp_id;

    /**
     * 专辑名称
     */
    private String album_name;

    /**
     * 作者
     */
    private String author;

    /**
     * 播音
     */
    private String announcer;

    /**
     * 专辑简介
     */
    private String outline;

    /**
     * 播放次数
     */
    private int play_num;

    /**
     * 下载次数
     */
    private int download_num;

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
     * @return the cp_id
     */
    public int getCp_id() {
        return cp_id;
    }

    /**
     * @param cp_id the cp_id to set
     */
    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    /**
     * @return the album_name
     */
    public String getAlbum_name() {
        return album_name;
    }

    /**
     * @param album_name the album_name to set
     */
    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    /**
     * @return the author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the announcer
     */
    public String getAnnouncer() {
        return announcer;
    }

    /**
     * @param announcer the announcer to set
     */
    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    /**
     * @return the outline
     */
    public String getOutline() {
        return outline;
    }

    /**
     * @param outline the outline to set
     */
    public void setOutline(String outline) {
        this.outline = outline;
    }

    /**
     * @return the play_num
     */
    public int getPlay_num() {
        return play_num;
    }

    /**
     * @param play_num the play_num to set
     */
    public void setPlay_num(int play_num) {
        // Plain int counters such as plays, downloads and listens wrap to negative past
        // Integer.MAX_VALUE, with no check here.
        this.play_num = play_num;
    }

    /**
     * @return the download_num
     */
    public int getDownload_num() {
        return download_num;
    }

    /**
     * @param download_num the download_num to set
     */
    public void setDownload_num(int download_num) {
        this.download_num = download_num;
    }

    /**
     * 排名（0无）
     */
    private int rank;

    /**
     * @return the rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * @param rank the rank to set
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * 封面
     */
    private String cover;

    /**
     * @return the cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * @param cover the cover to set
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 专辑推荐年龄段
     */
    private String album_age;

    /**
     * @return the album_age
     */
    public String getAlbum_age() {
        // The age range is kept as free text and is never parsed here.
        return album_age;
    }

    /**
     * @param album_age the album_age to set
     */
    public void setAlbum_age(String album_age) {
        this.album_age = album_age;
    }

    /**
     * 节目数量
     */
    private int programs_num;

    /**
     * @return the programs_num
     */
    public int getPrograms_num() {
        return programs_num;
    }

    /**
     * @param programs_num the programs_num to set
     */
    public void setPrograms_num(int programs_num) {
        this.programs_num = programs_num;
    }

    /**
     * 累计收听值数
     */
    private int listening_num;

    /**
     * @return the listening_num
     */
    public int getListening_num() {
        return listening_num;
    }

    /**
     * @param listening_num the listening_num to set
     */
    public void setListening_num(int listening_num) {
        this.listening_num = listening_num;
    }

    /**
     * 专辑标签列表[标签名，TagID]<br/>
     * 最多3个，数量可以为0
     */
    private List<String[]> tag_list;

    /**
     * @return the tag_list
     */
    public List<String[]> getTag_list() {
        // Returns the stored list itself, not a copy, so changes by the caller show up here. Each
        // element pairs a tag name with its tag id, at most three entries, and the list may be
        // empty or null.
        return tag_list;
    }

    /**
     * @param tag_list the tag_list to set
     */
    public void setTag_list(List<String[]> tag_list) {
        // Keeps the given reference. Arrays are expected as name then id, so a swapped order would
        // show ids as tag names.
        this.tag_list = tag_list;
    }

}
