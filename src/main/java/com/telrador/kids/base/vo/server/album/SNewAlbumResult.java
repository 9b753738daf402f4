package com.telrador.kids.base.vo.server.album;

import com.telrador.kids.base.vo.server.base.SBaseResult;

import java.util.List;

/**
 * Result listing daily album update groups, plus a total that is used for paging.
 */
public class SNewAlbumResult extends SBaseResult {
    /**
     * 序列号
     */
    private static final long serialVersionUID = -8969197937126234443L;

    /**
     * 日更新总数
     */
    private List<SNewAlbumDateVO> newAlbumDateList;

    /**
     * @return the newAlbumDateList
     */
    public List<SNewAlbumDateVO> getNewAlbumDateList() {
        // May be null or empty when there are no updates; this returns the stored reference.
        return newAlbumDateList;
    }

    /**
     * @param newAlbumDateList the newAlbumDateList to set
     */
    public void setNewAlbumDateList(List<SNewAlbumDateVO> newAlbumDateList) {
        this.newAlbumDateList = newAlbumDateList;
    }

    /**
     * 最大总数
     */
    private int totalCount;

    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        // The overall maximum count, not the size of the current newAlbumDateList.
        return totalCount;
    }

    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
