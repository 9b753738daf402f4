/*
 * Copies a server album or program value object into a download record filled in place, stamping
 * it with the current time in milliseconds.
 */
package com.telrador.sds.client.utils;

import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;

/**
 * 服务器数据转为下载数据
 */
public class UtilVO {

	/**
	 * 专辑信息 -> 下载专辑
	 */
	public static void initDownLoadAlbumInfo(DownloadAlbumVO downloadAlbumVO, CAlbumInfoVO albumInfo) {
		downloadAlbumVO.setAlbum_id(albumInfo.getAlbum_id());
		downloadAlbumVO.setAlbum_name(albumInfo.getAlbum_name());
		// The album's cover becomes the image url and its announcer becomes the performer.
		downloadAlbumVO.setAlbum_imageurl(albumInfo.getCover());
		downloadAlbumVO.setPerformer(albumInfo.getAnnouncer());
		// The time of this call, not any time from the server.
		downloadAlbumVO.setCtime(System.currentTimeMillis());
	}

	/**
	 * 节目信息 -> 下载节目。The download url stays encrypted as in the program; the size is
	 * set by the download itself.
	 */
	public static void initDownLoadProgram(DownloadProgramVO downloadProgramVO, CProgramsVO program) {
		downloadProgramVO.setAlbum_id(program.getAlbum_id());
		// The plural programs_* fields map onto the singular program_* fields.
		downloadProgramVO.setProgram_id(program.getPrograms_id());
		downloadProgramVO.setProgram_name(program.getPrograms_name());
		downloadProgramVO.setProgram_index(program.getPrograms_index());
		// The audio path is copied unchanged.
		downloadProgramVO.setDownload_url(program.getAudio_path());
		downloadProgramVO.setPlaylength(program.getDuration());
		downloadProgramVO.setProgram_img_url(program.getPic_path());
		downloadProgramVO.setCtime(System.currentTimeMillis());
		// Flags are 1 when the program has at least one picture or non-empty text content; null
		// and empty both give 0.
		downloadProgramVO.setGalleryStatus(program.getPicList() != null && program.getPicList().size() > 0 ? 1 : 0);
		downloadProgramVO.setDocumentStatus(program.getPrograms_content() != null && program.getPrograms_content().length() > 0 ? 1 : 0);
	}
}
