// Stand-in for the Umeng social SDK's WXCallbackActivity (com.umeng.socialize.weixin.view), the
// activity WeChat calls back after a share or sign-in (the app's wxapi.WXEntryActivity extends it).
// Nothing calls back here, so it closes as soon as it is started. See stubs/README.md.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat callback activity: has nothing to receive, so it finishes at once.
 */
public class WXCallbackActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK's activity passes WeChat's intent to its handler before closing; this one drops
		// it unread.
		finish();
	}
}
