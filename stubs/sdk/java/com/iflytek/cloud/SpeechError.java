// Stand-in for the iFlytek MSC speech SDK's SpeechError (com.iflytek.cloud): the error a
// recognition ends with. See stubs/README.md.
package com.iflytek.cloud;

/**
 * A failed recognition: an error code and a readable description.
 */
public class SpeechError
{
	private int errorCode;

	private String description;

	public SpeechError(int errorCode, String description)
	{
		this.errorCode = errorCode;
		this.description = description;
	}

	/**
	 * The description, followed by the error code when withCode is true.
	 */
	public String getPlainDescription(boolean withCode)
	{
		return withCode ? description + "(错误码:" + errorCode + ")" : description;
	}
}
