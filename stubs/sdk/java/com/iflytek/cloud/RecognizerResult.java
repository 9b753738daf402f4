// Stand-in for the iFlytek MSC speech SDK's RecognizerResult (com.iflytek.cloud): one dictation
// result as JSON text, in the form com.iflytek.speech.util.JsonParser reads. See stubs/README.md.
package com.iflytek.cloud;

/**
 * One dictation result; the text is JSON of the form {"ws":[{"cw":[{"w":"..."}]}...]}.
 */
public class RecognizerResult
{
	private String resultString;

	public RecognizerResult(String resultString)
	{
		this.resultString = resultString;
	}

	public String getResultString()
	{
		return resultString;
	}
}
