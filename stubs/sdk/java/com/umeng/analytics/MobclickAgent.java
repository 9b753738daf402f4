// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics). Events are sent
// nowhere; each is written to the log. See stubs/README.md.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Analytics events.
 */
public class MobclickAgent
{
	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value)
	{
		Log.d("MobclickAgent", eventId + " " + map + " value=" + value);
	}
}
