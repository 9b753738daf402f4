// Stand-in for the UnionPay UPOMP payment plugin's PluginHelper (com.unionpay.upomp.lthj.util).
// Billing: no payment can be made here, so the plugin always answers CANCELLED (unpaid), whatever
// order it is given. Only a test may set another answer, with setAnswerForTest.
// The answer reaches the caller's handler (on its thread) as a Message whose data Bundle has the
// form of the request PayCardFragment sends: "xml" = the answer as bytes, "action_cmd" = the
// request's command. See stubs/README.md.
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Launches the UnionPay payment plugin for an order.
 */
public class PluginHelper
{
	/** The answer: the user cancelled, nothing was paid. */
	public static final String CANCELLED = "<upomp><respCode>cancelled</respCode><respDesc>payment cancelled</respDesc></upomp>";

	private static volatile String answer = CANCELLED;

	/**
	 * Runs the payment of the order in bundle ("xml" bytes, "action_cmd"); the answer is sent to
	 * handler and is always unpaid unless a test set another.
	 */
	public static void LaunchPlugin(Activity activity, Handler handler, Bundle bundle)
	{
		// The activity goes unused and no plugin screen opens, unlike the SDK, whose plugin
		// answers only after the user acts.
		Bundle data = new Bundle();
		data.putByteArray("xml", answer.getBytes());
		data.putString("action_cmd", bundle.getString("action_cmd"));
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * TEST ONLY: the answer the plugin gives from now on; null restores CANCELLED. App code never
	 * calls this.
	 */
	public static void setAnswerForTest(String testAnswer)
	{
		answer = testAnswer == null ? CANCELLED : testAnswer;
	}
}
