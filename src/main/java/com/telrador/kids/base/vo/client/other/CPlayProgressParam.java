/*
 * Request parameter recording how far playback has reached in one programme of one album, held as
 * three ints with unchecked setters.
 */
package com.telrador.kids.base.vo.client.other;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CPlayProgressParam extends CBaseParam {
    private static final long serialVersionUID = -7015178837079530091L;

    private int album_id;//专辑 id

    private int programs_id;//节目 id

    /**
     * Shares its name with the duration field in the statistics parameter, but here it holds a
     * progress time. Left unset, it reads 0.
     */
    private int play_time;//播放进度时间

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

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }
}
