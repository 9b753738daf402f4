// Stand-in for the iFlytek MSC speech SDK's SpeechUtility (com.iflytek.cloud): the process-wide
// set-up KidsApplication makes with its app id. No speech service is reached; the parameters are
// only kept. See stubs/README.md.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Process-wide speech set-up; created once with the application's parameters ("appid=...").
 */
public class SpeechUtility
{
	private static SpeechUtility utility;

	private String params;

	private SpeechUtility(String params)
	{
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params)
	{
		if (utility == null)
		{
			utility = new SpeechUtility(params);
		}
		return utility;
	}
}
