/*
 * Verifies that a download completion handed to DownLoadService's listener, after MainActivity is
 * launched, ends up as a statistics record on the server; the test polls the server store until a
 * matching record appears.
 */
package com.telrador.sds.client.statistics;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.download.DownLoadService;
import com.telrador.sds.client.download.vo.DownloadProgramVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A finished download is counted, stored and uploaded by the statistics task the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

	@Test
	public void finishedDownloadReachesServerStatistics() throws Exception {
		AppDriver.launch(null);

		DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
		DownloadProgramVO vo = new DownloadProgramVO();
		vo.setAlbum_id(101);
		vo.setProgram_id(10102);
		vo.setProgram_name("小红帽 第2集");
		vo.setFileSize(1000);
		vo.setCompleteSize(1000);
		// DownLoadListener is an inner class, so it is created on this Robolectric-built service
		// instance; the VO reports 1000 of 1000 bytes complete when it reaches onComplete.
		service.new DownLoadListener().onComplete(vo);

		boolean uploaded = false;
		// Polls at most 40 times with a 500 ms settle each, about 20 seconds in all, and stops at
		// the first record matching album 101, program 10102 and down_status 1.
		for (int i = 0; i < 40 && !uploaded; i++) {
			AppDriver.settle(500);
			for (JsonObject s : AppDriver.server().store.statistics()) {
				uploaded |= s.get("album_id").getAsInt() == 101 && s.get("programs_id").getAsInt() == 10102
						&& s.get("down_status").getAsInt() == 1;
			}
		}
		assertTrue("no download statistics for 101/10102 on the server", uploaded);
	}
}
