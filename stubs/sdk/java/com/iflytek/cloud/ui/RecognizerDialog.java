// Stand-in for the iFlytek MSC speech SDK's RecognizerDialog (com.iflytek.cloud.ui), the dictation
// dialog. No microphone or recognition service can be had, so the "heard" words come from a setting:
//   System property  stub.speech.words  = the words the user says (e.g. "小兔子").
// Each show() opens the dialog (its OnShowListener runs, so SDSIflytekUtil sends VOICEOPEN), then on
// the main thread hands the listener those words as one final result, in the JSON form
// {"sn":1,"ls":true,"ws":[{"cw":[{"w":"<words>"}]}]} that JsonParser reads, or a SpeechError when
// the property is unset or empty, and then dismisses itself (its OnDismissListener runs, so
// SDSIflytekUtil sends VOICECLOSE). See stubs/README.md.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dictation dialog: shows, delivers what was heard to its listener, then closes.
 */
public class RecognizerDialog extends Dialog
{
	/** Name of the System property that holds the words the dialog "hears". */
	public static final String WORDS_PROPERTY = "stub.speech.words";

	/** Error code given when nothing was heard (the property is unset). */
	public static final int ERROR_NOTHING_HEARD = 1;

	private RecognizerDialogListener listener;

	private Handler handler = new Handler(Looper.getMainLooper());

	public RecognizerDialog(Context context, final InitListener initListener)
	{
		super(context);
		TextView label = new TextView(context);
		label.setText("请说话…");
		setContentView(label);
		if (initListener != null)
		{
			handler.post(new Runnable()
			{
				public void run()
				{
					initListener.onInit(0);
				}
			});
		}
	}

	public void setListener(RecognizerDialogListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void show()
	{
		super.show();
		handler.post(new Runnable()
		{
			public void run()
			{
				listen();
			}
		});
	}

	/**
	 * Hands the listener the words of the setting (or an error), then closes the dialog.
	 */
	private void listen()
	{
		String words = System.getProperty(WORDS_PROPERTY);
		if (listener != null)
		{
			if (words == null || words.length() == 0)
			{
				listener.onError(new SpeechError(ERROR_NOTHING_HEARD, "没有听到说话"));
			}
			else
			{
				listener.onResult(new RecognizerResult(toResultJson(words)), true);
			}
		}
		dismiss();
	}

	private static String toResultJson(String words)
	{
		try
		{
			JSONObject word = new JSONObject();
			word.put("w", words);
			JSONObject slot = new JSONObject();
			slot.put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("ws", new JSONArray().put(slot));
			return result.toString();
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
