package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SAbstractModel;

import java.util.List;

/**
 * A single program (episode) of an album, with its download and purchase state for the client.
 */
public class SProgramsVO extends SAbstractModel {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 9011502358900480722L;

    /**
     * 节目ID
     */
    private int programs_id;

    /**
     * @return the programs_id
     */
    public int getPrograms_id() {
        return programs_id;
    }

    /**
     * @param programs_id the programs_id to set
     */
    public void setPrograms_id(int programs_id) {
        this.programs_id = programs_id;
    }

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
     * 节目名称
     */
    private String programs_name;

    /**
     * @return the programs_name
     */
    public String getPrograms_name() {
        return programs_name;
    }

    /**
     * @param programs_name the programs_name to set
     */
    public void setPrograms_name(String programs_name) {
        this.programs_name = programs_name;
    }

    /**
     * 节目序号
     */
    private int programs_index;

    /**
     * @return the programs_index
     */
    public int getPrograms_index() {
        // Order of the program within its album.
        return programs_index;
    }

    /**
     * @param programs_index the programs_index to set
     */
    public void setPrograms_index(int programs_index) {
        this.programs_index = programs_index;
    }

    /**
     * 节目简介
     */
    private String programs_content;

    /**
     * @return the programs_content
     */
    public String getPrograms_content() {
        return programs_content;
    }

    /**
     * @param programs_content the programs_content to set
     */
    public void setPrograms_content(String programs_content) {
        this.programs_content = programs_content;
    }

    /**
     * 音频地址
     */
    private String audio_path;

    /**
     * @return the audio_path
     */
    public String getAudio_path() {
        return audio_path;
    }

    /**
     * @param audio_path the audio_path to set
     */
    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    /**
     * 图片地址
     */
    private String pic_path;

    /**
     * @return the pic_path
     */
    public String getPic_path() {
        return pic_path;
    }

    /**
     * @param pic_path the pic_path to set
     */
    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    /**
     * 播放时长(速度、秒)
     */
    private int duration;

    /**
     * @return the duration
     */
    public int getDuration() {
        // Playing time in seconds.
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 文件大小
     */
    private int filesize;

    /**
     * @return the filesize
     */
    public int getFilesize() {
        // Sizes are stored in an int, so a file over about 2 GB would overflow.
        return filesize;
    }

    /**
     * @param filesize the filesize to set
     */
    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    /**
     * 购买状态<br/>
     * 0,未购买;1, 已购买 ; 2，免费消费; 3，免费体验; 4,离线下载过的免费数据(等同于已购买)
     */
    private int buy_status;

    /**
     * @return the buy_status
     */
    public int getBuy_status() {
        // 0 is not bought, 1 is bought, 2 is free consumption, 3 is free trial, and 4 is
        // offline-downloaded free data, which is treated as bought. So a "has access" check must
        // accept both 1 and 4, not just 1.
        return buy_status;
    }

    /**
     * @param buy_status the buy_status to set
     */
    public void setBuy_status(int buy_status) {
        this.buy_status = buy_status;
    }

    /**
     * 下载状态<br/>
     * 0, 未下载; 1, 下载中; 2，下载暂停;3，等待下载:4，下载完成
     */
    private int down_status;

    /**
     * @return the down_status
     */
    public int getDown_status() {
        // 0 is not downloaded, 1 is downloading, 2 is paused, 3 is waiting, and 4 is complete.
        return down_status;
    }

    /**
     * @param down_status the down_status to set
     */
    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    /**
     * 当下载状态为1、2、3时，　已下载的大小
     */
    private int down_filesize;

    /**
     * @return the down_filesize
     */
    public int getDown_filesize() {
        // Only meaningful while down_status is 1, 2 or 3. Compare it with filesize for progress;
        // for example, 512 of 2048 gives 25%.
        return down_filesize;
    }

    /**
     * @param down_filesize the down_filesize to set
     */
    public void setDown_filesize(int down_filesize) {
        this.down_filesize = down_filesize;
    }

    /**
     * 图片列表，数组
     */
    private List<String> picList;

    /**
     * @return the picList
     */
    public List<String> getPicList() {
        // Returns the stored list reference, which may be null.
        return picList;
    }

    /**
     * @param picList the picList to set
     */
    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

}
