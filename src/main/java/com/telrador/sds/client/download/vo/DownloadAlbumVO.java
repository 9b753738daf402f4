/*
 * Serializable album entry for the download list, holding album metadata, a display order and the
 * album's program list. refushStatus derives the album status and the complete and incomplete
 * counts from the programs' statuses. Those counters therefore hold meaningful values only after
 * it runs or after they are set directly.
 */
package com.telrador.sds.client.download.vo;

import java.io.Serializable;
import java.util.List;

public class DownloadAlbumVO implements Serializable{
	private static final long serialVersionUID = 3452820233893634071L;
	private String album_name;
	private String performer;
	private int album_id;
	private long ctime;
	private int status;//栏目状态
	private int uncompletenum;//未下载完成栏目数
	private int completenum;//已下载栏目数
	private int r_rank; //展示顺序
	private List<DownloadProgramVO> programList;
	private String album_imageurl;
	
	/**
	 * Clears only the two counters; status and the program list are left unchanged.
	 */
	public void reset(){
		uncompletenum =0 ;
		completenum =0;
	}
	
	// 状态值：1 下载中，3 暂停，4 已下载
	public void refushStatus() {
		completenum =0 ;
		uncompletenum =0;
		status=0;
		// Status starts at 0 and stays 0 when programList is null.
		int pausenum = 0;
		if(programList != null){
			for (DownloadProgramVO downloadProgramVO : programList) {
				if(downloadProgramVO.getStatus()==4){
					completenum++;
					continue;
				}else if (downloadProgramVO.getStatus()==1) {
					status=1;
				}else if(downloadProgramVO.getStatus()==3){
					pausenum++;
				}
				uncompletenum++;
			}
			// With 3 programs, statuses 4,4,4 give 4; 4,3,3 give 3; 4,3,0 give 1. An empty list
			// gives 4, because completenum 0 equals size 0.
			if(status != 1){
				if(completenum == programList.size()){
					status = 4;
				} else if(completenum + pausenum == programList.size()){
					status = 3;
				} else {
					status=1;
				}
			}
		}
	}
	
	
	
	public List<DownloadProgramVO> getProgramList() {
		return programList;
	}
	
	public void setProgramList(List<DownloadProgramVO> programList) {
		this.programList = programList;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_imageurl() {
		return album_imageurl;
	}

	public void setAlbum_imageurl(String album_imageurl) {
		this.album_imageurl = album_imageurl;
	}

	public String getPerformer() {
		return performer;
	}

	public void setPerformer(String performer) {
		this.performer = performer;
	}

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCompletenum() {
		return completenum;
	}

	public void setCompletenum(int completenum) {
		this.completenum = completenum;
	}

	public int getUncompletenum() {
		return uncompletenum;
	}

	public void setUncompletenum(int uncompletenum) {
		this.uncompletenum = uncompletenum;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getR_rank() {
		return r_rank;
	}

	public void setR_rank(int r_rank) {
		this.r_rank = r_rank;
	}
}
