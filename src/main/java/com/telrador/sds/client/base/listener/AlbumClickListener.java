/*
 * Opens the play screen for an album when a view that carries that album as its tag is clicked.
 */
package com.telrador.sds.client.base.listener;

import android.os.Bundle;
import android.view.View;

import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;

public class AlbumClickListener implements View.OnClickListener {
	private KidsFragment kidsFragment;

	public AlbumClickListener(KidsFragment kidsFragment) {
		this.kidsFragment = kidsFragment;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a CAlbumBaseVO or null, or the cast throws. A null tag or a missing
		// fragment makes the click do nothing.
		CAlbumBaseVO albumBook = (CAlbumBaseVO) v.getTag();
		if(albumBook!=null && kidsFragment !=null ){
			Bundle mBundle = new Bundle();
			// The album ID is passed under the key AlbumID. The fragment's activity must be a
			// MainActivity for the cast below.
			mBundle.putInt("AlbumID", albumBook.getAlbum_id());
			((MainActivity) kidsFragment.getActivity()).mShowFragment(PlayPagerFragment.class,
					true, mBundle);
		}
		
	}

}
