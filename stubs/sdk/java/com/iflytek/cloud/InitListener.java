// Stand-in for the iFlytek MSC speech SDK's InitListener (com.iflytek.cloud): the callback that
// SpeechRecognizer and RecognizerDialog call once they are ready. See stubs/README.md.
package com.iflytek.cloud;

/**
 * Told the outcome of setting up a recognizer or dialog; code 0 means ready.
 */
public interface InitListener
{
	void onInit(int code);
}
