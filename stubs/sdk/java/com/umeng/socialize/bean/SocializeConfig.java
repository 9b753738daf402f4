// Stand-in for the Umeng social SDK's SocializeConfig (com.umeng.socialize.bean): the one shared
// configuration that keeps the SSO handlers, found again by request code. See stubs/README.md.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The SSO handlers set up in this process.
 */
public class SocializeConfig
{
	private static final SocializeConfig config = new SocializeConfig();

	private List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	/**
	 * The configuration every service and handler of this process shares.
	 */
	public static SocializeConfig getSocializeConfig()
	{
		return config;
	}

	/**
	 * Keeps the handler, replacing one set before for the same request code.
	 */
	public synchronized void setSsoHandler(UMSsoHandler handler)
	{
		UMSsoHandler old = getSsoHandler(handler.getRequestCode());
		if (old != null)
		{
			ssoHandlers.remove(old);
		}
		ssoHandlers.add(handler);
	}

	/**
	 * The handler for this request code, or null when the result is no SSO callback.
	 */
	public synchronized UMSsoHandler getSsoHandler(int requestCode)
	{
		for (UMSsoHandler handler : ssoHandlers)
		{
			if (handler.getRequestCode() == requestCode)
			{
				return handler;
			}
		}
		return null;
	}
}
