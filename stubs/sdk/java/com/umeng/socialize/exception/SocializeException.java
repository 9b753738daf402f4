// Stand-in for the Umeng social SDK's SocializeException (com.umeng.socialize.exception): the error
// a sign-in reports. See stubs/README.md.
package com.umeng.socialize.exception;

/**
 * A failed social operation.
 */
public class SocializeException extends RuntimeException
{
	public SocializeException(String message)
	{
		super(message);
	}
}
