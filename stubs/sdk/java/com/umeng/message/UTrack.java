// Stand-in for the Umeng push SDK's UTrack (com.umeng.message): reports message clicks to the push
// service. There is no push service here, so it reports nothing. See stubs/README.md.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Push statistics.
 */
public class UTrack
{
	private static UTrack instance;

	private UTrack()
	{
	}

	public static synchronized UTrack getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage message)
	{
	}
}
