/*
 * Response wrapper that adds one CAlbumInfoVO with the album's details to the CBaseResult fields.
 * albumInfo stays null until setAlbumInfo is called.
 */
package com.telrador.kids.base.vo.client.album;

import com.telrador.kids.base.vo.client.base.CBaseResult;

public class CAlbumInfoResult extends CBaseResult {

	private static final long serialVersionUID = -7005179354741598107L;
	
	private CAlbumInfoVO albumInfo;
	
	public CAlbumInfoVO getAlbumInfo() {
		return albumInfo;
	}

	public void setAlbumInfo(CAlbumInfoVO albumInfo) {
		this.albumInfo = albumInfo;
	}

}
