/*
 * Request parameter for one play or download statistics event, naming the album and programme and
 * adding the fields each event kind uses. The setters store any int or string without checks, so
 * which fields matter depends on the value set in type.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CPlayAndDownStatisticsParam extends CBaseParam {
    private static final long serialVersionUID = -7015178837079530091L;

    private int album_id;//专辑 id  （播放和下载统计 都需要）

    private int programs_id;//节目 id  （播放和下载统计 都需要）

    /**
     * The default of 0 matches none of the listed kinds, so an unset type arrives as an unknown
     * code.
     */
    private int type;//1，大致播放统计； 2，播放时长统计；3，下载统计

    /**
     * As with type, the default of 0 lies outside the listed codes 1 to 3.
     */
    private int ting_type;//1,听专辑；2，听电台；3，听推荐

    /**
     * Goes with type 2, the duration kind. This class does not fix the unit.
     */
    private int play_time;//播放时长

    /**
     * The default of 0 is neither listed state. This field goes with type 3.
     */
    private int down_status;//下载状态 1-加入下载 2-下载完成

    private int user_age;//使用年龄段

    /**
     * A String, unlike the int user_age, so any text can be stored here.
     */
    private String user_sex;//使用用户性别

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getPrograms_id() {
        return programs_id;
    }

    public void setPrograms_id(int programs_id) {
        this.programs_id = programs_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTing_type() {
        return ting_type;
    }

    public void setTing_type(int ting_type) {
        this.ting_type = ting_type;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getDown_status() {
        return down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    public int getUser_age() {
        return user_age;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }
}
