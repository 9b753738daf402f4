/*
 * Rebuilds an incoming SMS from its PDUs, searches the joined body for a standalone six-digit run
 * and passes the first match to the callback set through setCodeCallBack. Nothing happens if there
 * is no callback, no PDUs or no match.
 */
package com.telrador.sds.client.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收: registered for android.provider.Telephony.SMS_RECEIVED while a code is awaited;
 * takes the 6-digit verification code out of the incoming message and hands it to the callback.
 */
public class SMSReceiver extends BroadcastReceiver {

	/**
	 * Exactly six digits with no digit on either side: "code 123456." yields 123456, while
	 * "1234567" yields nothing.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	private SMSCodeCallBack callBack;

	public interface SMSCodeCallBack {
		void authSMSCode(String code);
	}

	public SMSReceiver() {
	}

	public void setCodeCallBack(SMSCodeCallBack callBack) {
		this.callBack = callBack;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || callBack == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// When the broadcast carries a PDU format, the format-aware createFromPdu is used;
		// otherwise the older one-argument form is used.
		String format = bundle.getString("format");
		// A long message arrives split across several PDUs, so the parts are joined before
		// matching.
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message = format != null ? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = CODE_PATTERN.matcher(body);
		if (matcher.find()) {
			callBack.authSMSCode(matcher.group());
		}
	}
}
