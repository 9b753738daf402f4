// Stand-in for the iFlytek MSC speech SDK's RecognizerDialogListener (com.iflytek.cloud.ui): what
// RecognizerDialog tells its caller. See stubs/README.md.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Receives the dictation results of a RecognizerDialog, or the error it ended with.
 */
public interface RecognizerDialogListener
{
	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
