// Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller): sign-in
// with Sina/QQ and share. UMServiceFactory returns the stand-in's implementation; see there for
// the settings. See stubs/README.md.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Social sign-in and share service.
 */
public interface UMSocialService
{
	SocializeConfig getConfig();

	void openUserCenter(Context context, int flags);

	/** Signs in on the platform; the listener's bundle holds the account id under "uid". */
	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	/** The signed-in account: "uid" (Sina) or "openid" (QQ), "screen_name", "profile_image_url". */
	void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

	/** The text the next postShare shares. */
	void setShareContent(String content);

	/** Shares the content set by setShareContent on the platform. */
	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
