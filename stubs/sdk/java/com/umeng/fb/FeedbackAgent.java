// Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb). There is no feedback service
// or feedback screen here: sync() has nothing to fetch, and startFeedbackActivity() only logs.
// See stubs/README.md.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * User feedback: sync replies, open the feedback screen.
 */
public class FeedbackAgent
{
	public FeedbackAgent(Context context)
	{
	}

	public void sync()
	{
	}

	public void startFeedbackActivity()
	{
		Log.i("FeedbackAgent", "feedback screen is not available in this build");
	}
}
