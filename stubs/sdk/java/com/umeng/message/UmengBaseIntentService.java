// Stand-in for the Umeng push SDK's UmengBaseIntentService (com.umeng.message), the intent service
// that push messages reach (the app's utils.baidu.MyUmengPushIntentService extends it).
// No push server exists here; a push is sent to the app by starting the service with an intent
// whose String extra
//     "body"  (EXTRA_BODY) = the message JSON, e.g. {"custom":"{\"title\":...,\"custom_content\":{\"type\":1,...}}"}
// Every intent the service receives is handed to onMessage(context, intent) as it came.
// See stubs/README.md.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Push message service: each intent it is started with is one message for onMessage.
 */
public abstract class UmengBaseIntentService extends IntentService
{
	/** The intent extra that carries the message JSON. */
	public static final String EXTRA_BODY = "body";

	public UmengBaseIntentService()
	{
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		onMessage(this, intent);
	}

	/**
	 * One push message; the JSON is in the intent's "body" extra.
	 */
	protected void onMessage(Context context, Intent intent)
	{
	}

	/**
	 * Never called in this stub; the Umeng SDK calls it once the device is registered for push.
	 */
	protected void onRegistered(Context context, String registrationId)
	{
	}

	protected void onUnregistered(Context context, String registrationId)
	{
	}
}
