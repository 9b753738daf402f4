package com.telrador.sds.client.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13–24: the album page and playback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

	@Test
	public void albumPageShowsInfo() {
		MainActivity activity = AppDriver.main();
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", 101);
		AppDriver.show(activity, PlayPagerFragment.class, bundle);
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		assertTrue(top instanceof PlayPagerFragment);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_play_pager_viewpager);
		pager.setCurrentItem(0);
		AppDriver.settle(500);
		System.out.println("TEXTS:\n" + AppDriver.texts(top.getView()));
		pager.setCurrentItem(2);
		AppDriver.settle(500);
		System.out.println("TEXTS2:\n" + AppDriver.texts(top.getView()));
	}
}
