package com.novell.application.install.server.cobra;

import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.service.server.ServerVersions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * What the install asks of and tells a server, through the attributes of the server's context
 * (RemoteNLMProxy.open). Modules are loaded and unloaded by RemoteNLMProxy. The attributes read
 * here, sizes in megabytes:
 *
 *   Module Version   a module and its version, "DS.NLM 6.20.3" (major.minor.revision)
 *   Total Memory     the server's memory, "128"
 *   Volume Size      a volume and its size, "SYS 2048"
 *   Volume Free      a volume and its free space, "SYS 1024"
 *   Startup Directory  the DOS folder the server starts from, "C:\NWSERVER"
 *   Drive Size       a DOS drive and its size, "C 500"
 *   Drive Free       a DOS drive and its free space, "C 300"
 *   SFT3             "yes" on a mirrored (SFT III) server
 *
 * startUpgrade writes "Upgrade Command", "Upgrade User" and "Upgrade Auth".
 */
public class ServerProxy
{
	private static Hashtable<String, ServerProxy> proxies = new Hashtable<>();

	private String server;
	private DirContext context;
	private RemoteNLMProxy modules;

	private ServerProxy(String server) throws InstallException
	{
		this.server = server;
		context = RemoteNLMProxy.open(server);
		modules = new RemoteNLMProxy(server);
	}

	/**
	 * The server's proxy, one per server name until close.
	 * @return null when the server is not on the network
	 */
	public static synchronized ServerProxy open(String server)
	{
		ServerProxy proxy = proxies.get(server.toUpperCase());
		if (proxy == null)
		{
			try
			{
				proxy = new ServerProxy(server);
			}
			catch (InstallException e)
			{
				System.err.println(e.getMessage());
				return null;
			}
			proxies.put(server.toUpperCase(), proxy);
		}
		return proxy;
	}

	public static synchronized void close(String server)
	{
		ServerProxy proxy = proxies.remove(server.toUpperCase());
		if (proxy != null)
			proxy.modules.disconnect();
	}

	/**
	 * @return {major, minor, revision}
	 */
	public int[] getServerVersion() throws InstallException
	{
		ServerVersions v = (ServerVersions) value("ServerVersions");
		return new int[] { v.getMajorVersion(), v.getMinorVersion(), v.getRevision() };
	}

	/**
	 * @return {major, minor, revision}; zeros for a module the server has no version of
	 */
	public int[] getNLMVersion(String module) throws InstallException
	{
		String[] v = keyed("Module Version", RemoteNLMProxy.moduleName(module), "0.0").split("\\.");
		int[] version = new int[3];
		for (int i = 0; i < v.length && i < 3; i++)
			version[i] = number(v[i]);
		return version;
	}

	public int getTotalServerRam() throws InstallException
	{
		return number(value("Total Memory"));
	}

	/**
	 * @return {size, free} of the SYS volume
	 */
	public int[] getSysSize() throws InstallException
	{
		return new int[] { number(keyed("Volume Size", "SYS", "0")), number(keyed("Volume Free", "SYS", "0")) };
	}

	/**
	 * @return the drive the server starts from, 1 for A, 3 for C
	 */
	public int getServerDrive() throws InstallException
	{
		return Character.toUpperCase(startup().charAt(0)) - 'A' + 1;
	}

	/**
	 * @return the folder the server starts from on its drive, "NWSERVER" for C:\NWSERVER
	 */
	public String getServerDirectory(byte drive) throws InstallException
	{
		String path = startup();
		return path.substring(path.indexOf(':') + 1).replaceAll("^\\\\+", "");
	}

	/**
	 * @return {free, size} of the DOS drive
	 */
	public int[] getLocalDriveSize(byte drive) throws InstallException
	{
		String letter = String.valueOf((char) drive);
		return new int[] { number(keyed("Drive Free", letter, "0")), number(keyed("Drive Size", letter, "0")) };
	}

	/**
	 * @return 0 on an SFT III server, 1 otherwise
	 */
	public int isSFT3() throws InstallException
	{
		return values("SFT3").contains("YES") ? 0 : 1;
	}

	/**
	 * @return 0 when the module is loaded, 1 when not
	 */
	public int isNLMLoaded(String module) throws InstallException
	{
		return modules.isNLMLoaded(module) ? 0 : 1;
	}

	public void unloadNLM(String module) throws InstallException
	{
		modules.unloadRemoteNLM(module);
	}

	/**
	 * Starts the upgrade program on the server with its command line, the user it logs in as
	 * and that user's encoded password (UpgradeLib).
	 */
	public void startUpgrade(String parameters, String user, String auth) throws InstallException
	{
		try
		{
			context.modifyAttributes("", new ModificationItem[] {
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("Upgrade Command", parameters)),
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("Upgrade User", user)),
				new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("Upgrade Auth", auth)) });
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
	}

	private String startup() throws InstallException
	{
		return String.valueOf(value("Startup Directory"));
	}

	/**
	 * The first value of the attribute; a server that gives none has stopped answering.
	 */
	private Object value(String name) throws InstallException
	{
		try
		{
			Attribute a = context.getAttributes("").get(name);
			if (a == null)
				throw new InstallException(server + " does not answer " + name);
			return a.get();
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
	}

	/**
	 * The attribute's values, trimmed and in upper case.
	 */
	private List<String> values(String name) throws InstallException
	{
		List<String> values = new ArrayList<>();
		try
		{
			Attribute a = context.getAttributes("").get(name);
			for (NamingEnumeration<?> e = a == null ? null : a.getAll(); e != null && e.hasMore(); )
				values.add(String.valueOf(e.next()).trim().toUpperCase());
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
		return values;
	}

	/**
	 * What follows key and a space in one of the attribute's values, or fallback.
	 */
	private String keyed(String name, String key, String fallback) throws InstallException
	{
		for (String value : values(name))
			if (value.startsWith(key.toUpperCase() + " "))
				return value.substring(key.length()).trim();
		return fallback;
	}

	private int number(Object value) throws InstallException
	{
		try
		{
			return Integer.parseInt(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			throw new InstallException(server + " answers " + value);
		}
	}
}
