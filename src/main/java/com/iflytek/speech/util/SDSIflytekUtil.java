/*
 * Wraps the iFlytek speech recognizer and its recognition dialog, both created in the constructor
 * with one shared init listener. The dialog sends a broadcast each time it is shown or dismissed.
 * showIsrDialog records the target EditText and installs either the caller's listener or the
 * default one, which appends parsed text to that box. destroy cancels and frees the recognizer,
 * and setParam copies language, endpoint and punctuation settings from preferences into it.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.telrador.sds.client.view.MyToast;

/**
 * 语音识别工具类
 */
public class SDSIflytekUtil
{
	// 语音转文字对象
	private SpeechRecognizer mIat;

	// 语音转文字dialog
	private RecognizerDialog iatDialog;

	// 听写结果输出框
	private EditText mEditText;

	// 设置文件名
	public static final String PREFER_NAME = "com.iflytek.setting";

	/**
	 * Opened once in the constructor from the PREFER_NAME file in private mode; only setParam
	 * reads from it.
	 */
	private SharedPreferences mSharedPreferences;

	private static String TAG = "科大讯飞";

	private Context mContext;

	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener = new InitListener()
	{
		@Override
		public void onInit(int code)
		{
			// Every init result is logged, and a non-zero code is also shown to the user as a
			// toast built on mContext.
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// 0 表示初始化成功
			if (code != 0)
			{
				MyToast toast = new MyToast(mContext);
				toast.setText("初始化失败,错误码：" + code);
				toast.show();
			}
		}
	};

	/**
	 * 听写UI监听器 默认
	 */
	private RecognizerDialogListener defaultRecognizerDialogListener = new RecognizerDialogListener()
	{

		// Called for each result chunk, and every chunk is parsed and appended, so text builds up
		// in the box with the cursor moved to its end. When showIsrDialog was given a null
		// EditText, the parsed text is dropped.
		public void onResult(RecognizerResult results, boolean isLast)
		{
			// 默认处理：把识别结果追加到输入框
			String text = JsonParser.parseIatResult(results.getResultString());

			if (mEditText != null)
			{
				mEditText.append(text);
				mEditText.setSelection(mEditText.length());
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error)
		{
			MyToast toast = new MyToast(mContext);
			toast.setText(error.getPlainDescription(true));
			toast.show();
		}

	};

	public SDSIflytekUtil(Context mContext)
	{
		super();
		// Stored before the recognizer and dialog are created, because both get mInitListener,
		// whose failure toast needs this context.
		this.mContext = mContext;
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);

		// 使用RecognizerDialog，界面简洁。带有音量大小提示。根据返回onResult自定义对话内容已经前台显示。
		iatDialog = new RecognizerDialog(mContext, mInitListener);

		mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);

		// Each show sends a VOICEOPEN broadcast and each dismiss a VOICECLOSE broadcast from the
		// dialog's context, so receivers can tell when recognition is on screen.
		iatDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			public void onShow(DialogInterface dialog)
			{
				iatDialog.getContext().sendBroadcast(new Intent("VOICEOPEN"));
			}
		});
		iatDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			public void onDismiss(DialogInterface dialog)
			{
				iatDialog.getContext().sendBroadcast(new Intent("VOICECLOSE"));
			}
		});

	}

	/**
	 * 显示讯飞dialog
	 */
	public void showIsrDialog(EditText editText, RecognizerDialogListener recognizerDialogListener)
	{
		// Replaced on every call, so the default listener writes only into the most recently given
		// EditText.
		this.mEditText = editText;
		// 显示听写对话框
		iatDialog.setListener(recognizerDialogListener == null ? defaultRecognizerDialogListener
				: recognizerDialogListener);
		iatDialog.show();
	}

	/**
	 * destroy
	 */
	public void destroy()
	{
		if (null != mIat)
		{
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}

	/**
	 * 参数设置
	 * 
	 */
	private void setParam()
	{
		// 设置语言
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		// Any stored value other than en_us is treated as a Chinese accent, so the default
		// mandarin gives LANGUAGE zh_cn and ACCENT mandarin.
		if (lag.equals("en_us"))
		{
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		}
		else
		{
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
	}

}
