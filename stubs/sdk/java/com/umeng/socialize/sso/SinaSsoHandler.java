// Stand-in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso): Sina Weibo SSO.
// See UMSsoHandler and stubs/README.md.
package com.umeng.socialize.sso;

/**
 * Sina Weibo SSO handler.
 */
public class SinaSsoHandler extends UMSsoHandler
{
	/** Request code of its (never started) platform activity. */
	public static final int REQUEST_CODE = 0x5301;

	public SinaSsoHandler()
	{
		super(REQUEST_CODE);
	}
}
