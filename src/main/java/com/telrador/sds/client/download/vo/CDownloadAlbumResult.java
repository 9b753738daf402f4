/*
 * Result object holding a list of album VOs; it extends CBaseResult, which supplies the status
 * code fields that callers check.
 */
package com.telrador.sds.client.download.vo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CDownloadAlbumResult extends CBaseResult{
	private static final long serialVersionUID = -5236735619752098779L;
	private List<DownloadAlbumVO> downloadAlbumlList;

	public List<DownloadAlbumVO> getDownloadAlbumlList() {
		return downloadAlbumlList;
	}

	public void setDownloadAlbumlList(List<DownloadAlbumVO> downloadAlbumlList) {
		this.downloadAlbumlList = downloadAlbumlList;
	}
}
