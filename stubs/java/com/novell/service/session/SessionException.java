// Stand-in for the client session library's exception: a failure to reach a server or tree of
// the stand-in network. It is not related to javax.naming.NamingException.
package com.novell.service.session;

public class SessionException extends Exception
{
	public SessionException()
	{
		super();
	}

	public SessionException(String message)
	{
		super(message);
	}

	public SessionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
