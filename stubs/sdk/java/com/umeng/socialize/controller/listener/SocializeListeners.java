// Stand-in for the Umeng social SDK's SocializeListeners (com.umeng.socialize.controller.listener):
// the callbacks of sign-in (UMAuthListener), account data (UMDataListener) and share
// (SnsPostListener). See stubs/README.md.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Holder of the social callbacks.
 */
public class SocializeListeners
{
	/**
	 * Sign-in (OAuth) callbacks; onComplete's bundle holds the account id under "uid".
	 */
	public interface UMAuthListener
	{
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/**
	 * Account data callbacks; status 200 with the data, any other status with null on failure.
	 */
	public interface UMDataListener
	{
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/**
	 * Share callbacks; status 200 with the content that was shared.
	 */
	public interface SnsPostListener
	{
		void onStart();

		void onComplete(SHARE_MEDIA platform, int status, String content);
	}
}
