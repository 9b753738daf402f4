/*
 * Result carrying a list of album VOs plus a separate integer count. Each accessor stores or
 * returns its value unchanged.
 */
package com.telrador.kids.base.vo.client.category;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CCategoryAlbumListResult extends CBaseResult {
    private static final long serialVersionUID = -7228830226211731490L;

    private List<CAlbumBaseVO> albumList;

    /**
     * Defaults to 0 and is never derived from albumList, so callers must set both to keep them in
     * step.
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
