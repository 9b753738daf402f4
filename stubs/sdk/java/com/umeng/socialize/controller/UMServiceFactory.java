// Stand-in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize.controller), and the
// social service it hands out. No platform (Sina, QQ, WeChat) can be reached from here:
// - Sign-in (doOauthVerify, then getPlatformInfo) completes with the account named by the System
//   properties
//     stub.login.uid     the platform account id (given as "uid" for SINA, "openid" for QQ)
//     stub.login.name    its screen name ("screen_name"; "" when unset)
//     stub.login.avatar  its avatar URL ("profile_image_url"; "" when unset)
//   When stub.login.uid is unset or empty, doOauthVerify reports onError(SocializeException) and
//   getPlatformInfo answers status STATUS_NO_ACCOUNT with null data.
// - Share (postShare) posts nothing anywhere: it answers status 200 with the platform and the
//   content it was given.
// Every callback runs on the main thread after the call returns. See stubs/README.md.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the social service for a descriptor (one service per descriptor).
 */
public class UMServiceFactory
{
	public static final String UID_PROPERTY = "stub.login.uid";

	public static final String NAME_PROPERTY = "stub.login.name";

	public static final String AVATAR_PROPERTY = "stub.login.avatar";

	/** Status getPlatformInfo answers when no account is set. */
	public static final int STATUS_NO_ACCOUNT = -1;

	private static Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor)
	{
		UMSocialService service = services.get(descriptor);
		if (service == null)
		{
			service = new SocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	private static class SocialService implements UMSocialService
	{
		private Handler handler = new Handler(Looper.getMainLooper());

		private String shareContent;

		public SocializeConfig getConfig()
		{
			return SocializeConfig.getSocializeConfig();
		}

		/**
		 * Does nothing here; the Umeng SDK opens its user-center screen.
		 */
		public void openUserCenter(Context context, int flags)
		{
		}

		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMAuthListener listener)
		{
			final String uid = System.getProperty(UID_PROPERTY);
			handler.post(new Runnable()
			{
				public void run()
				{
					listener.onStart(platform);
					if (uid == null || uid.length() == 0)
					{
						listener.onError(new SocializeException("no account set (" + UID_PROPERTY + ")"), platform);
					}
					else
					{
						Bundle value = new Bundle();
						value.putString("uid", uid);
						listener.onComplete(value, platform);
					}
				}
			});
		}

		public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMDataListener listener)
		{
			final String uid = System.getProperty(UID_PROPERTY);
			handler.post(new Runnable()
			{
				public void run()
				{
					listener.onStart();
					if (uid == null || uid.length() == 0)
					{
						listener.onComplete(STATUS_NO_ACCOUNT, null);
					}
					else
					{
						Map<String, Object> info = new HashMap<String, Object>();
						info.put(platform == SHARE_MEDIA.QQ ? "openid" : "uid", uid);
						info.put("screen_name", System.getProperty(NAME_PROPERTY, ""));
						info.put("profile_image_url", System.getProperty(AVATAR_PROPERTY, ""));
						listener.onComplete(200, info);
					}
				}
			});
		}

		public void setShareContent(String content)
		{
			this.shareContent = content;
		}

		public void postShare(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.SnsPostListener listener)
		{
			final String content = shareContent;
			handler.post(new Runnable()
			{
				public void run()
				{
					listener.onStart();
					listener.onComplete(platform, 200, content);
				}
			});
		}
	}
}
