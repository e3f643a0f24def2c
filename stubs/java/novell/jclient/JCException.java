// Stand-in for the client library's exception: a failed tree resolve, connect or ping on the
// stand-in network (network root folder, system property netware.root).
package novell.jclient;

/**
 * Codes: 1 the network root is not set or cannot be read, 2 no such tree, 3 no server at the
 * address, 4 the server is in another tree, 5 not connected.
 */
public class JCException extends Exception
{
	public static final int NO_NETWORK = 1;
	public static final int NO_TREE = 2;
	public static final int NO_SERVER = 3;
	public static final int WRONG_TREE = 4;
	public static final int NOT_CONNECTED = 5;

	private int errorCode;

	public JCException(int errorCode, String errorText)
	{
		super(errorText);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorText()
	{
		return getMessage();
	}
}
