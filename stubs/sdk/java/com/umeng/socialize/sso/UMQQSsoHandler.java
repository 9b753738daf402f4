// Stand-in for the Umeng social SDK's UMQQSsoHandler (com.umeng.socialize.sso): QQ SSO with the
// app id and key from QQ Connect. See UMSsoHandler and stubs/README.md.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * QQ SSO handler.
 */
public class UMQQSsoHandler extends UMSsoHandler
{
	/** Request code of its (never started) platform activity. */
	public static final int REQUEST_CODE = 0x5302;

	private String appId;

	private String appKey;

	/**
	 * The activity is ignored, and appId and appKey are never read; the SDK's handler uses them to
	 * start the QQ sign-in.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey)
	{
		super(REQUEST_CODE);
		this.appId = appId;
		this.appKey = appKey;
	}
}
