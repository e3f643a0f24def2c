/*
 * Reads directory trees through JNDI contexts from a directory initial context factory, and each
 * server's own attributes through RemoteNLMProxy.open. findServers walks the bindings under a
 * context, recursing into non-server objects for a whole-tree search, and builds one row per
 * server from its versions. getServerInfo gives the same versions as text, getRootReplicas lists
 * the root partition's replicas, and reloadNDS restarts ds.nlm through a new proxy. Version text
 * is built in one place, version, with a two-digit minor part.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.service.nds.NdsInteger;
import com.novell.service.nds.NdsObject;
import com.novell.service.server.ServerVersions;
import com.novell.service.session.SessionException;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * What the update panels read from the directory trees and the servers: the servers under a
 * context, the replicas of a tree's root partition, a server's versions, and the reload of its
 * directory module.
 */
class treeAndServerInfo
{
	/** Search types: the context only, or the whole tree below it. */
	static final int SEARCH_C = 1, SEARCH_T = 2;

	/**
	 * The servers under the context ("netware://Trees/TREE/CONTEXT" or "TREE/CONTEXT"), one row
	 * each: server name, OS version (" 4.11"), DS build (Long), and true when that version's
	 * build is below the minimum. Servers that cannot be reached are left out.
	 */
	static Vector findServers(String context, int searchType) throws NamingException
	{
		Vector rows = new Vector();
		// Any search type other than SEARCH_T, SEARCH_C included, lists only the direct children.
		addServers(treeContext(context), searchType == SEARCH_T, rows);
		return rows;
	}

	private static void addServers(DirContext container, boolean below, Vector rows) throws NamingException
	{
		NamingEnumeration children = container.listBindings("");
		while (children.hasMore())
		{
			Binding child = (Binding) children.next();
			DirContext object = (DirContext) child.getObject();
			Attribute objectClass = object.getAttributes("").get("Object Class");
			// Only the first Object Class value is compared; an object with no Object Class is
			// treated as a container.
			if ((objectClass != null) && "Server".equalsIgnoreCase(String.valueOf(objectClass.get())))
			{
				try
				{
					// The binding's name, relative to the container, is used both to reach the
					// server and as the row's name.
					Attributes server = serverAttributes(child.getName());
					String version = " " + version(server, ".");
					// A missing DS Build, a non-numeric build or an unreachable server throws
					// here, and the catch then leaves the server out.
					long build = Long.parseLong(String.valueOf(server.get("DS Build").get()).trim());
					// The minimum depends on the OS version: 4.10 and 4.11 have their own
					// constants, and every other version gets 0, so its row is never flagged.
					// Example: a 4.11 server whose build is below MINIMUM_DS_VERSION_411 gets
					// true.
					long minimum = version.equals(" 4.10") ? UpdateNDSProduct.MINIMUM_DS_VERSION_410
						: version.equals(" 4.11") ? UpdateNDSProduct.MINIMUM_DS_VERSION_411 : 0;
					Vector row = new Vector(4);
					row.addElement(child.getName());
					row.addElement(version);
					row.addElement(Long.valueOf(build));
					row.addElement(Boolean.valueOf(build < minimum));
					rows.addElement(row);
				}
				catch (Exception e)
				{
					// Any exception, not only an unreachable server, leaves the server out with a
					// line on standard output.
					System.out.println("findServers: " + child.getName() + " left out: " + e);
				}
			}
			else if (below)
			{
				// Recursion happens only in a whole-tree search, and never into server objects.
				addServers(object, true, rows);
			}
		}
	}

	/**
	 * The replicas of the tree's root partition as "server.context;type" (0 master, 1
	 * read/write, 2 read-only).
	 */
	static Vector getRootReplicas(String tree) throws NamingException
	{
		Vector replicas = new Vector();
		// The cast expects the tree's root object to be an NdsObject; getPartition("") gives the
		// partition holding it, and each binding there is read as a replica.
		NamingEnumeration e = ((NdsObject) treeContext(tree)).getPartition("").listBindings("");
		while (e.hasMore())
		{
			Binding replica = (Binding) e.next();
			// A replica without a Type attribute throws NullPointerException and ends the listing.
			NdsInteger type = (NdsInteger) ((DirContext) replica.getObject()).getAttributes("").get("Type").get();
			replicas.addElement(replica.getName() + ";" + type.getInteger());
		}
		return replicas;
	}

	/**
	 * The server's OS version and DS build as "411;620".
	 */
	static String getServerInfo(String server) throws NamingException, SessionException
	{
		Attributes attributes;
		try
		{
			attributes = serverAttributes(server);
		}
		catch (InstallException e)
		{
			// An unreachable server is reported as a SessionException, with the InstallException
			// kept as its cause.
			throw new SessionException(e.getMessage(), e);
		}
		Attribute build = attributes.get("DS Build");
		if (build == null)
		{
			throw new NamingException(server + " has no DS Build");
		}
		// Example: version 4, minor 11 and a build of " 620 " give "411;620".
		return version(attributes, "") + ";" + String.valueOf(build.get()).trim();
	}

	/**
	 * Unloads and loads the directory module on the server.
	 */
	static boolean reloadNDS(String server)
	{
		try
		{
			RemoteNLMProxy proxy = new RemoteNLMProxy(server);
			// Because of &&, the load runs only after a successful unload; a failed unload returns
			// false without loading.
			boolean done = proxy.unloadRemoteNLM("ds.nlm") && proxy.loadRemoteNLM("ds.nlm");
			proxy.disconnect();
			return done;
		}
		catch (InstallException e)
		{
			System.out.println("reloadNDS: " + e.getMessage());
			return false;
		}
	}

	/**
	 * The directory object named by a tree path, the tree's root object for a bare tree name.
	 */
	private static DirContext treeContext(String path) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nds.naming.NdsInitialContextFactory");
		env.put(Context.PROVIDER_URL, path);
		// Looking up the empty name returns the object that the provider URL names, as a
		// DirContext.
		return (DirContext) new InitialDirContext(env).lookup("");
	}

	private static Attributes serverAttributes(String server) throws InstallException, NamingException
	{
		// Reads every attribute of the server's own context in one call.
		return RemoteNLMProxy.open(server).getAttributes("");
	}

	/**
	 * "4.11" with separator ".", "411" with ""; the minor part has two digits.
	 */
	private static String version(Attributes server, String separator) throws NamingException
	{
		Attribute a = server.get("ServerVersions");
		if (a == null)
		{
			throw new NamingException("no OS Version");
		}
		ServerVersions v = (ServerVersions) a.get();
		// A minor part below 10 gets a leading zero: minor 2 gives "4.02", and minor 11 gives
		// "4.11".
		return v.getMajorVersion() + separator + ((v.getMinorVersion() < 10) ? "0" : "") + v.getMinorVersion();
	}
}
