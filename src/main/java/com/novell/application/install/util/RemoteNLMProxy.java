/*
 * Opens a directory context on a server through a server-specific JNDI factory and treats the
 * context's attributes as the server's module lists. Loading adds the module name to the "Loaded
 * Module" attribute and unloading removes it. Every check reads the lists fresh from the server.
 * Names are compared ignoring case, after moduleName has reduced a command to its upper-case file
 * name.
 */
package com.novell.application.install.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

/**
 * Loads and unloads modules on a server through the server's context: the server lists its
 * loaded modules as "Loaded Module" values. A module loads only when its file is on the server
 * (SYS:SYSTEM unless the command names a path); one the server lists as "Ending Module" runs to
 * its end at once and stays unloaded; one it lists as "Permanent Module" cannot be unloaded.
 */
public class RemoteNLMProxy
{
	public static final String LOADED = "Loaded Module";

	private String server;
	private DirContext context;

	public RemoteNLMProxy(String server) throws InstallException
	{
		this.server = server;
		context = open(server);
	}

	/**
	 * The context of the server, whose attributes hold what the server reports.
	 */
	public static DirContext open(String server) throws InstallException
	{
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.server.ServerInitialContextFactory");
		env.put(Context.PROVIDER_URL, server);
		try
		{
			// lookup("") returns the context named by the provider URL itself. It is cast to
			// DirContext so that its attributes can be read and modified.
			return (DirContext) new InitialDirContext(env).lookup("");
		}
		catch (NamingException e)
		{
			throw new InstallException("cannot reach server " + server + ": " + e.getMessage());
		}
	}

	/**
	 * The module's file name in upper case: "sys:system\ndsem4.nlm -fix" gives "NDSEM4.NLM",
	 * "icmd" gives "ICMD.NLM".
	 */
	public static String moduleName(String command)
	{
		// Only the first whitespace-separated word names the module; the words after it are
		// arguments.
		String name = command.trim().split("\\s+")[0];
		// Cuts after whichever of ':', '\' or '/' comes last. When none is present, every
		// lastIndexOf returns -1 and the whole word is kept.
		name = name.substring(Math.max(name.lastIndexOf(':'), Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/'))) + 1);
		// The extension is added only when the name contains no dot at all.
		return (name.indexOf('.') < 0 ? name + ".NLM" : name).toUpperCase();
	}

	public boolean isNLMLoaded(String module) throws InstallException
	{
		return has(LOADED, moduleName(module));
	}

	/**
	 * @return true when the module is not loaded afterwards
	 */
	public boolean unloadRemoteNLM(String module) throws InstallException
	{
		String name = moduleName(module);
		// A permanent module is refused without changing anything on the server. Any other name is
		// removed from the loaded list.
		if (has("Permanent Module", name))
			return false;
		modify(DirContext.REMOVE_ATTRIBUTE, name);
		return true;
	}

	/**
	 * @param command the module, with a path on the server and arguments if any
	 * @return true when the module was found and ran
	 */
	public boolean loadRemoteNLM(String command) throws InstallException
	{
		// For example, "sys:system\ndsem4.nlm -fix" gives the file "sys:system/ndsem4.nlm", and
		// the volume colon then becomes a folder, giving "sys/system/ndsem4.nlm". A bare "icmd"
		// becomes "SYS/SYSTEM/icmd.NLM".
		String file = command.trim().split("\\s+")[0].replace('\\', '/');
		int volume = file.indexOf(':');
		String path = volume < 0 ? "SYS/SYSTEM/" + file : file.substring(0, volume) + "/" + file.substring(volume + 1);
		if (path.indexOf('.') < 0)
			path += ".NLM";
		// The file must exist under the server's FileSystem folder; otherwise nothing is changed
		// and the method returns false.
		if (!new FileLocation(FileLocation.NETWARE + "Servers/" + server + "/FileSystem").fileExists(path))
			return false;
		// An ending module is not added to the loaded list, yet the method still returns true
		// because the module ran.
		if (!has("Ending Module", moduleName(command)))
			modify(DirContext.ADD_ATTRIBUTE, moduleName(command));
		return true;
	}

	public void disconnect()
	{
		try
		{
			context.close();
		}
		catch (NamingException e)
		{
			System.err.println(e);
		}
	}

	/**
	 * The attribute's values as the server gives them.
	 */
	public List<String> getValues(String attribute) throws InstallException
	{
		List<String> values = new ArrayList<>();
		try
		{
			Attribute a = context.getAttributes("").get(attribute);
			// A missing attribute gives an empty list rather than null. Each value is converted
			// with String.valueOf.
			for (NamingEnumeration<?> e = a == null ? null : a.getAll(); e != null && e.hasMore(); )
				values.add(String.valueOf(e.next()));
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
		return values;
	}

	private boolean has(String attribute, String value) throws InstallException
	{
		// The comparison ignores case, so a server listing "ndsem4.nlm" matches "NDSEM4.NLM".
		for (String v : getValues(attribute))
			if (value.equalsIgnoreCase(v))
				return true;
		return false;
	}

	private void modify(int operation, String module) throws InstallException
	{
		try
		{
			// The change always targets the Loaded Module attribute with a single module value,
			// whatever the operation is.
			context.modifyAttributes("", new ModificationItem[] {
				new ModificationItem(operation, new BasicAttribute(LOADED, module)) });
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
	}
}
