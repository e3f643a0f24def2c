// Stand-in for the client library's connection context: resolves trees and connects to servers
// of the stand-in network, the network root folder (system property netware.root).
package novell.jclient;

import com.novell.service.nds.naming.NetRoot;
import com.novell.service.server.ServerVersionsImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

/**
 * resolve(type, "\\TREE") picks the tree Trees/<TREE>. connect(type, address) picks the server
 * under Servers/ with that "IP Address" (IP) or "IPX Network" (IPX, hexadecimal); when a tree was
 * resolved, a server whose "Tree" names another tree is refused. ping() reads the connected
 * server's "DS Build" and "OS Version".
 */
public class JCContext
{
	private int flags;
	private String tree;
	private File server;

	public JCContext()
	{
	}

	public void setFlags(int flags, int mask)
	{
		this.flags = flags;
	}

	public void resolve(int type, String name) throws JCException
	{
		String treeName = name;
		while (treeName.startsWith("\\") || treeName.startsWith("/"))
		{
			treeName = treeName.substring(1);
		}
		File trees = NetRoot.find(root(), "Trees");
		File t = (trees == null) ? null : NetRoot.find(trees, treeName);
		if ((t == null) || !t.isDirectory() || (treeName.length() == 0))
		{
			throw new JCException(JCException.NO_TREE, "No tree named " + treeName);
		}
		tree = t.getName();
		server = null;
	}

	public void connect(int type, JCNetworkAddress address) throws JCException
	{
		server = null;
		if (address == null)
		{
			throw new JCException(JCException.NO_SERVER, "No address given");
		}
		File servers = NetRoot.find(root(), "Servers");
		for (File s : (servers == null) ? new ArrayList<File>() : NetRoot.folders(servers))
		{
			List<String[]> lines = read(s);
			if (answers(lines, address))
			{
				String serverTree = NetRoot.first(lines, "Tree");
				if ((tree != null) && (serverTree != null) && !serverTree.equalsIgnoreCase(tree))
				{
					throw new JCException(JCException.WRONG_TREE, s.getName() + " is in tree " + serverTree + ", not " + tree);
				}
				server = s;
				return;
			}
		}
		throw new JCException(JCException.NO_SERVER, "No server at " + address);
	}

	public JCPingInfo ping() throws JCException
	{
		if (server == null)
		{
			throw new JCException(JCException.NOT_CONNECTED, "Not connected");
		}
		List<String[]> lines = read(server);
		JCPingInfo info = new JCPingInfo();
		try
		{
			String build = NetRoot.first(lines, "DS Build");
			info.buildNumber = (build == null) ? 0 : Integer.parseInt(build.trim());
			String version = NetRoot.first(lines, "OS Version");
			if (version != null)
			{
				ServerVersionsImpl v = ServerVersionsImpl.parse(version, null);
				info.osMajorVersion = v.getMajorVersion();
				info.osMinorVersion = v.getMinorVersion();
			}
		}
		catch (NumberFormatException e)
		{
			throw new JCException(JCException.NO_NETWORK, "Bad DS Build or OS Version on " + server.getName());
		}
		return info;
	}

	public void free()
	{
		tree = null;
		server = null;
	}

	private static boolean answers(List<String[]> lines, JCNetworkAddress address)
	{
		if (address.type == JCNetworkAddress.IPX)
		{
			for (String v : NetRoot.values(lines, "IPX Network"))
			{
				try
				{
					if (Long.parseLong(v.trim(), 16) == address.network)
					{
						return true;
					}
				}
				catch (NumberFormatException e)
				{
				}
			}
			return false;
		}
		for (String v : NetRoot.values(lines, "IP Address"))
		{
			if ((address.address != null) && v.trim().split("\\s+")[0].equals(address.address.trim()))
			{
				return true;
			}
		}
		return false;
	}

	private static File root() throws JCException
	{
		try
		{
			return NetRoot.root();
		}
		catch (NamingException e)
		{
			throw new JCException(JCException.NO_NETWORK, e.getMessage());
		}
	}

	private static List<String[]> read(File dir) throws JCException
	{
		try
		{
			return NetRoot.read(dir);
		}
		catch (NamingException e)
		{
			throw new JCException(JCException.NO_NETWORK, e.getMessage());
		}
	}
}
