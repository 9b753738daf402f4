// Stand-in for the JsonParser sample class that comes with the iFlytek MSC speech SDK
// (com.iflytek.speech.util, beside the project's SDSIflytekUtil): reads one dictation result.
// See stubs/README.md.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses dictation results.
 */
public class JsonParser
{
	/**
	 * Concatenates the words of one dictation result of the form {"ws":[{"cw":[{"w":"..."}]}...]},
	 * taking the first candidate ("cw" entry) of each word slot ("ws" entry). Malformed JSON gives
	 * the words read up to the fault.
	 */
	public static String parseIatResult(String json)
	{
		StringBuilder text = new StringBuilder();
		try
		{
			JSONArray slots = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < slots.length(); i++)
			{
				JSONArray candidates = slots.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return text.toString();
	}
}
