// Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (com.iflytek.cloud). There is no
// microphone or recognition service here: the recognizer reports itself ready (onInit(0)) and keeps
// the parameters it is given. The words handed out come from RecognizerDialog. See stubs/README.md.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A dictation recognizer: parameters by name, cancel and destroy.
 */
public class SpeechRecognizer
{
	private Map<String, String> parameters = new HashMap<String, String>();

	private SpeechRecognizer()
	{
	}

	/**
	 * Creates a recognizer; the listener is told on the main thread that it is ready (code 0).
	 */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener)
	{
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value)
	{
		parameters.put(key, value);
		return true;
	}

	/**
	 * Does nothing; in the iFlytek SDK it stops a running recognition, and none ever runs here.
	 */
	public void cancel()
	{
	}

	public void destroy()
	{
		parameters.clear();
	}
}
