// Stand-in for the Alipay mobile payment SDK's AliPay (com.alipay.android.app.sdk). Billing: no
// payment can be made here, so pay() always answers CANCELLED (unpaid), whatever order it is given.
// Only a test may set another answer, with setAnswerForTest. PayBaoFragment hands the answer string
// on under "result" in its handler message. See stubs/README.md.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Alipay payment: pay(orderInfo) returns the result of the payment flow.
 */
public class AliPay
{
	/** The answer: the user cancelled, nothing was paid. */
	public static final String CANCELLED = "resultStatus=cancelled;memo=payment cancelled;result=";

	private static volatile String answer = CANCELLED;

	/**
	 * The activity and handler are unused and no payment screen opens, as the Alipay SDK's pay
	 * would.
	 */
	public AliPay(Activity activity, Handler handler)
	{
	}

	/**
	 * Runs the payment of the order; the answer is always unpaid unless a test set another.
	 */
	public String pay(String orderInfo)
	{
		return answer;
	}

	/**
	 * TEST ONLY: the answer pay() gives from now on; null restores CANCELLED. App code never calls
	 * this.
	 */
	public static void setAnswerForTest(String testAnswer)
	{
		answer = testAnswer == null ? CANCELLED : testAnswer;
	}
}
