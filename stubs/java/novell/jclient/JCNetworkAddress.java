// Stand-in for the client library's network address: an IPX network number or an IP address of
// a server of the stand-in network.
package novell.jclient;

public class JCNetworkAddress
{
	public static final int IPX = 0;
	public static final int IP = 9;

	public int type;
	public long network;
	public int node;
	public String address;
	public int port;

	/**
	 * An IPX address: network number, node, socket.
	 */
	public JCNetworkAddress(long network, int node, int socket)
	{
		this.type = IPX;
		this.network = network;
		this.node = node;
		this.port = socket;
	}

	/**
	 * An address of the given type (9 is IP) and port.
	 */
	public JCNetworkAddress(int type, String address, int port)
	{
		this.type = type;
		this.address = address;
		this.port = port;
	}

	public String toString()
	{
		return (type == IPX) ? Long.toHexString(network).toUpperCase() + ":" + node : address + ":" + port;
	}
}
