// Stand-in for the Umeng social SDK's UMSsoHandler (com.umeng.socialize.sso): a platform's
// single-sign-on handler. The stand-in starts no platform app, so no activity result ever comes
// back for it to finish. See stubs/README.md.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * A platform's SSO handler, known by the request code of its activity result.
 */
public abstract class UMSsoHandler
{
	private int requestCode;

	protected UMSsoHandler(int requestCode)
	{
		this.requestCode = requestCode;
	}

	public int getRequestCode()
	{
		return requestCode;
	}

	/**
	 * Registers this handler in the shared configuration.
	 */
	public void addToSocialSDK()
	{
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * Takes the platform app's activity result; nothing is pending in the stand-in.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
	{
	}
}
