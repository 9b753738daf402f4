/*
 * Holds playback state: the album now playing, the play time, a local flag and a history of
 * earlier albums. The album field is static, so every PlayingVO instance reads and writes the same
 * album, while time, the flag and the history belong to each instance. getProgram picks the
 * current program from that album's list using AppData.position. setAlbumInfo records the outgoing
 * album in the history before replacing it.
 */
package com.telrador.sds.client.play.vo;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.constant.AppData;

import java.util.ArrayList;
import java.util.List;

public class PlayingVO {
	//正在播放的专辑
	private static CAlbumInfoVO albumInfo = new CAlbumInfoVO();
	private int playingTime;
	private boolean isLocal;
	//历史记录
	private List<CAlbumInfoVO> playHistory = new ArrayList<CAlbumInfoVO>(); 
	
	public CAlbumInfoVO getAlbumInfo() {
		return albumInfo;
	}
	/**
	 * Returns null when the album has no program list; otherwise List.get throws if
	 * AppData.position is outside the list.
	 */
	public CProgramsVO getProgram(){
		CProgramsVO ret = null;
		if(albumInfo.getProgramsList()==null){
			System.err.println("albumInfo.getProgramsList()=null");
		}else{
			System.err.println("albumInfo.getProgramsList()=!null");
			ret = albumInfo.getProgramsList().get(AppData.position);
		}
		return ret;
	}
	public int getPlayingTime() {
		return playingTime;
	}  
	public List<CAlbumInfoVO> getPlayHistory() {
		return playHistory;
	}
	public void setPlayHistory(List<CAlbumInfoVO> playHistory) {
		this.playHistory = playHistory;
	}
	public void setAlbumInfo(CAlbumInfoVO albumInfo) {
		// contains uses equals. On the first call the outgoing album is the empty CAlbumInfoVO
		// made at class load, so that is what enters the history.
		if(!playHistory.contains(this.albumInfo)){//不适合加入重复记录
			playHistory.add(this.albumInfo);
		}
		this.albumInfo = albumInfo;
		System.err.println("setAlbumInfo,albumInfo.getProgramsList()=null?"+(albumInfo.getProgramsList()==null));
	}
	/**AppData.position没有更新
	 */
	public void setPlayingList(List<CProgramsVO> list){
		this.albumInfo.setProgramsList(list);
	}
	 
	public void setPlayingTime(int playingTime) {
		this.playingTime = playingTime;
	}
	
	/**
	 * Seeking and normal progress both write the same playingTime field.
	 */
	public void setSeekTime(int seekTime) {
		this.playingTime = seekTime;
	}
	
	public List<CProgramsVO> getPlayingList() {
		return albumInfo.getProgramsList();
	}
	 
	public int getAlbumID() {
		return albumInfo.getAlbum_id();
	}

	public String getCover(){
		return albumInfo.getCover();
	}
	
	public void setIsLocal(boolean val) {
		this.isLocal = val;
	}
	public boolean isLocal(){
		return this.isLocal;
	}
	
}
