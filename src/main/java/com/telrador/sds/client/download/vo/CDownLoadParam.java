/*
 * Request parameter shared by the download managers, adding a program VO and an album VO to
 * CBaseParam; each manager casts its generic param to this type and reads whichever VO its DAO
 * call needs.
 */
package com.telrador.sds.client.download.vo;

import com.telrador.kids.base.vo.client.base.CBaseParam;

public class CDownLoadParam extends CBaseParam {
    private static final long serialVersionUID = 485948832488632673L;
    private DownloadProgramVO downloadProgramVO;
    private DownloadAlbumVO downloadAlbumVO;

    public DownloadProgramVO getDownloadProgramVO() {
        return downloadProgramVO;
    }

    public void setDownloadProgramVO(DownloadProgramVO downloadProgramVO) {
        this.downloadProgramVO = downloadProgramVO;
    }

    public DownloadAlbumVO getDownloadBookVO() {
        return downloadAlbumVO;
    }

    public void setDownloadAlbumVO(DownloadAlbumVO downloadAlbumVO) {
        this.downloadAlbumVO = downloadAlbumVO;
    }
}
