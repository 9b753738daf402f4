// Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity): one push message read from
// its JSON, whose "custom" member is the app's own payload (a JSON text). See
// UmengBaseIntentService and stubs/README.md.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message.
 */
public class UMessage
{
	/** The message's "custom" member (the app's payload), or null when it has none. */
	public String custom;

	private JSONObject raw;

	public UMessage(JSONObject json) throws JSONException
	{
		this.raw = json;
		this.custom = json.optString("custom", null);
	}

	/**
	 * The JSON the message was read from.
	 */
	public JSONObject getRaw()
	{
		return raw;
	}
}
