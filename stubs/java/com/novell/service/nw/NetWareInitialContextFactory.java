// Stand-in for the NetWare JNDI provider: serves the network root folder (system property
// netware.root); "Servers" lists the servers (the folders under Servers/).
package com.novell.service.nw;

import com.novell.service.nds.NdsObject;
import com.novell.service.nds.naming.FixedContext;
import com.novell.service.nds.naming.NetRoot;
import com.novell.service.server.ServerDirContext;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The context binds "Servers", whose bindings are the servers by name, each a ServerDirContext,
 * and "Trees", whose bindings are the trees by name, each its root NdsObject. Names are matched
 * ignoring case, so lookup("Servers/fs1") gives the server FS1. The lists are read when the
 * context is made.
 */
public class NetWareInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
	{
		File root = NetRoot.root();
		FixedContext servers = new FixedContext(null, env);
		FixedContext trees = new FixedContext(null, env);
		File folder = NetRoot.find(root, "Servers");
		if (folder != null)
		{
			for (File s : NetRoot.folders(folder))
			{
				servers.add(s.getName(), new ServerDirContext(s, env));
			}
		}
		folder = NetRoot.find(root, "Trees");
		if (folder != null)
		{
			for (File t : NetRoot.folders(folder))
			{
				trees.add(t.getName(), new NdsObject(t, t, env));
			}
		}
		FixedContext network = new FixedContext(null, env);
		network.add("Servers", servers);
		network.add("Trees", trees);
		return network;
	}
}
