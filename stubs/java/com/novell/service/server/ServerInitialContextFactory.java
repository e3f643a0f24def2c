// Stand-in for the server JNDI provider: serves one server of the stand-in network, the folder
// Servers/<SERVER> of the network root (system property netware.root), as a ServerDirContext.
package com.novell.service.server;

import com.novell.service.nds.naming.NetRoot;

import java.io.File;
import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Context.PROVIDER_URL names the server, matched ignoring case: "FS1". Also taken: a
 * "netware://Servers/" prefix, a distinguished name ("CN=FS1.O=ACME" or "FS1.ACME", of which only
 * the first part counts).
 */
public class ServerInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
	{
		Object url = env.get(Context.PROVIDER_URL);
		if (url == null)
		{
			throw new ConfigurationException("Context.PROVIDER_URL must name the server");
		}
		String name = NetRoot.strip(url.toString());
		if (name.toUpperCase().startsWith("SERVERS/"))
		{
			name = name.substring("SERVERS/".length());
		}
		if (name.indexOf('/') != -1)
		{
			name = name.substring(0, name.indexOf('/'));
		}
		if (name.indexOf('.') != -1)
		{
			name = name.substring(0, name.indexOf('.'));
		}
		name = name.substring(name.indexOf('=') + 1).trim();

		File servers = NetRoot.find(NetRoot.root(), "Servers");
		File server = (servers == null) ? null : NetRoot.find(servers, name);
		if ((server == null) || !server.isDirectory() || (name.length() == 0))
		{
			throw new NameNotFoundException("no server named " + url);
		}
		return new ServerDirContext(server, env);
	}
}
