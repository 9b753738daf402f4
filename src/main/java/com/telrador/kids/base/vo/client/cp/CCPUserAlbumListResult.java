/*
 * Result holding a creator's list of album VOs and an independent total count. It has the same
 * shape as the category album result, but the two types share no code.
 */
package com.telrador.kids.base.vo.client.cp;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CCPUserAlbumListResult extends CBaseResult {

    private static final long serialVersionUID = -1565664443951402419L;

    private List<CAlbumBaseVO> albumList;

    /**
     * Not tied to albumList.size(): if only setAlbumList is called with 20 albums, this still
     * reads 0.
     */
    private int totalCount;

    public List<CAlbumBaseVO> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<CAlbumBaseVO> albumList) {
        this.albumList = albumList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
