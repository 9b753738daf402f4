/*
 * Result object that carries a list of program VOs back to the caller; the loading-info manager
 * fills it with one album's in-progress entries.
 */
package com.telrador.sds.client.download.vo;

import com.telrador.kids.base.vo.client.base.CBaseResult;

import java.util.List;

public class CDownLoadResult extends CBaseResult{
	private static final long serialVersionUID = 1053204661330919577L;
	private List<DownloadProgramVO> downloadProgramlList;
	
	public List<DownloadProgramVO> getDownloadProgramList() {
		return downloadProgramlList;
	}
	
	public void setDownloadProgramlList(List<DownloadProgramVO> downloadProgramlList) {
		this.downloadProgramlList = downloadProgramlList;
	}
}
