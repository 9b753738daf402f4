// Stand-in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app
// signs in with (SINA, QQ) and shares to. See stubs/README.md.
package com.umeng.socialize.bean;

/**
 * Social platforms.
 */
public enum SHARE_MEDIA
{
	SINA, QQ, WEIXIN
}
