/*
 * Keeps one proxy per server name, ignoring case, each holding a directory context on the server
 * and a module helper. Reads go through raw, which asks the module helper for an attribute's
 * values, or through value, which takes the context's first value. The getters parse those into
 * numbers or versions. Writes all go to the context through change or startUpgrade. Naming
 * failures and unparsable numbers surface as InstallException carrying the server name, and many
 * methods return 0 for done or true, as their callers read them.
 */
package com.novell.application.install.server.cobra;

import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.service.server.ServerVersions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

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
 * startUpgrade writes "Upgrade Command", "Upgrade User" and "Upgrade Auth". The IP set-up:
 *
 *   IP Address       an address bound on the server, "192.0.2.10"
 *   IP Binding       a board IP is bound to, its address, mask and gateway if any,
 *                    "CE1000_1_EII 192.0.2.10 255.255.255.0 192.0.2.1"
 *   Host Entry       an address and its host name, the primary first, "192.0.2.10 fs1.example.com"
 *   Logical Board    in the protocol settings, a board and its LOAD line
 *   TCPIP Bind       in the protocol settings, a BIND line and its comment after ";"
 *   TCPIP Command    in the protocol settings, a command of the protocol, "LOAD TCPIP"
 *   TCPIP Status     in the protocol settings, the protocol's status, "2" (enabled)
 */
public class ServerProxy
{
	/**
	 * Keyed by the upper-cased server name, so names differing only in case share one proxy.
	 */
	private static Hashtable<String, ServerProxy> proxies = new Hashtable<>();

	private String server;
	private DirContext context;
	private RemoteNLMProxy modules;

	private ServerProxy(String server) throws InstallException
	{
		this.server = server;
		// A failure to connect here becomes a null from open.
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
			// Only a proxy that connected is cached, so a server that was unreachable is tried
			// again on the next open.
			proxies.put(server.toUpperCase(), proxy);
		}
		return proxy;
	}

	public static synchronized void close(String server)
	{
		// Removing it first means a later open builds a new proxy and a new connection.
		ServerProxy proxy = proxies.remove(server.toUpperCase());
		if (proxy != null)
			proxy.modules.disconnect();
	}

	/**
	 * @return {major, minor, revision}
	 */
	public int[] getServerVersion() throws InstallException
	{
		// value throws when the attribute is missing; the cast expects the attribute to hold a
		// ServerVersions object.
		ServerVersions v = (ServerVersions) value("ServerVersions");
		return new int[] { v.getMajorVersion(), v.getMinorVersion(), v.getRevision() };
	}

	/**
	 * @return {major, minor, revision}; zeros for a module the server has no version of
	 */
	public int[] getNLMVersion(String module) throws InstallException
	{
		// The key is RemoteNLMProxy.moduleName of the given name. Example: "DS.NLM 6.20.3" gives
		// 6, 20, 3 and "6.20" gives 6, 20, 0; an unlisted module falls back to "0.0", hence zeros.
		// Parts past the third are ignored, and a non-numeric part throws InstallException.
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
		// A missing SYS entry reads as 0 rather than an error; size comes before free, the reverse
		// of getLocalDriveSize.
		return new int[] { number(keyed("Volume Size", "SYS", "0")), number(keyed("Volume Free", "SYS", "0")) };
	}

	/**
	 * @return the drive the server starts from, 1 for A, 3 for C
	 */
	public int getServerDrive() throws InstallException
	{
		// Example: "C:\NWSERVER" starts with C, and 'C' - 'A' + 1 = 3; a lower-case letter counts
		// the same.
		return Character.toUpperCase(startup().charAt(0)) - 'A' + 1;
	}

	/**
	 * @return the folder the server starts from on its drive, "NWSERVER" for C:\NWSERVER
	 */
	public String getServerDirectory(byte drive) throws InstallException
	{
		String path = startup();
		// Everything after the first colon, with leading backslashes removed: "C:\NWSERVER" gives
		// "NWSERVER". Without a colon, indexOf gives -1 and the whole path is kept, minus its
		// leading backslashes.
		return path.substring(path.indexOf(':') + 1).replaceAll("^\\\\+", "");
	}

	/**
	 * @return {free, size} of the DOS drive
	 */
	public int[] getLocalDriveSize(byte drive) throws InstallException
	{
		// The byte is read as a character code, so the caller passes the drive letter, 'C', not
		// the number getServerDrive returns.
		String letter = String.valueOf((char) drive);
		return new int[] { number(keyed("Drive Free", letter, "0")), number(keyed("Drive Size", letter, "0")) };
	}

	/**
	 * @return 0 on an SFT III server, 1 otherwise
	 */
	public int isSFT3() throws InstallException
	{
		// values trims and upper-cases, so "yes" and " Yes " both count; any other value, or none,
		// gives 1.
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
			// All three values go in one modifyAttributes call, each replacing any earlier value
			// of its attribute.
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

	/**
	 * Whether IP is bound, read as the callers read it: for a board, 0 when IP is bound to it
	 * and 1 when not; for null (any board), 1 when the server has an IP address and 0 when not.
	 * @param protocol 2, IP
	 */
	public int isFrameBound(String board, int protocol) throws InstallException
	{
		// With board null, any "IP Address" value counts, whichever board it is bound to.
		if (board == null)
			return raw("IP Address").isEmpty() ? 0 : 1;
		return binding(board) == null ? 1 : 0;
	}

	/**
	 * Loads the module as RemoteNLMProxy does.
	 * @param command the module and its arguments, "hdetect.nlm /F"
	 * @return 0 when it ran, 1 when its file is not on the server
	 */
	public int loadNLM(String command) throws InstallException
	{
		return modules.loadRemoteNLM(command) ? 0 : 1;
	}

	/**
	 * @return the host name of the first (primary) host entry, or null when there is none
	 */
	public String getPrimaryHostName() throws InstallException
	{
		List<String> entries = raw("Host Entry");
		// The first value counts as primary because setHostEntry puts a primary entry first; an
		// entry holding only an address gives null.
		String[] words = entries.isEmpty() ? new String[0] : entries.get(0).split("\\s+");
		return words.length > 1 ? words[1] : null;
	}

	public void removeAllHostEntries() throws InstallException
	{
		change(DirContext.REMOVE_ATTRIBUTE, "Host Entry");
	}

	/**
	 * Adds the host entry; a primary one goes first.
	 * @return 0
	 */
	public int setHostEntry(String address, String host, boolean primary) throws InstallException
	{
		// trim drops the space when the host is empty, leaving only the address.
		String entry = (address + " " + host).trim();
		if (!primary)
		{
			// A non-primary entry is added without looking for an equal one, so the same entry can
			// appear twice.
			change(DirContext.ADD_ATTRIBUTE, "Host Entry", entry);
			return 0;
		}
		// For a primary entry the list is rewritten: each equal entry, compared ignoring case, is
		// dropped, the entry goes first, and the whole list replaces the attribute in that order.
		List<String> entries = raw("Host Entry");
		for (Iterator<String> i = entries.iterator(); i.hasNext(); )
			if (i.next().equalsIgnoreCase(entry))
				i.remove();
		entries.add(0, entry);
		change(DirContext.REPLACE_ATTRIBUTE, "Host Entry", entries.toArray(new String[0]));
		return 0;
	}

	/**
	 * @return the host entries, "address hostname", the primary first; null when there are none
	 */
	public Vector getAllHostNames() throws InstallException
	{
		List<String> entries = raw("Host Entry");
		// An empty attribute gives null, not an empty Vector.
		return entries.isEmpty() ? null : new Vector<>(entries);
	}

	/**
	 * Fills in the server's IP addresses and their subnet masks ("" for an address not bound
	 * here).
	 */
	public void getIPAddresses(Vector addresses, Vector masks) throws InstallException
	{
		// Each address is matched against the second word of every binding, which is its address;
		// the third word is the mask, and the last matching binding wins.
		for (String address : raw("IP Address"))
		{
			String mask = "";
			for (String bound : raw("IP Binding"))
				if (bound.split("\\s+")[1].equals(address))
					mask = bound.split("\\s+")[2];
			// Both vectors grow in step, so the same index pairs an address with its mask.
			addresses.add(address);
			masks.add(mask);
		}
	}

	/**
	 * Adds a board to the protocol settings.
	 * @param board the board's name, "CE1000_1"
	 * @param loadLine the LOAD line of its driver and frame
	 * @return 0, or -13 when the settings have it already
	 */
	public int addLogicalBoard(String path, String board, String loadLine) throws InstallException
	{
		// The check ignores case and compares the whole "board loadLine" text, so the same board
		// with a different LOAD line is added as a second value.
		String entry = board + " " + loadLine;
		for (String value : raw("Logical Board"))
			if (value.equalsIgnoreCase(entry))
				return -13;
		change(DirContext.ADD_ATTRIBUTE, "Logical Board", entry);
		return 0;
	}

	/**
	 * Binds IP to the board, in place of what was bound to it.
	 * @param gateway "" for none
	 * @param max the longest line the caller takes; the lines made here are shorter
	 * @return the BIND line that does the same
	 */
	public String bindIP(String board, String address, String mask, String gateway, int max) throws InstallException
	{
		// Unbinding first keeps one binding per board and removes the old binding's address from
		// "IP Address".
		unBindIP(board);
		String gate = gateway == null || gateway.isEmpty() ? "" : " " + gateway;
		// The board is stored upper-cased; binding compares ignoring case, so later lookups still
		// find it.
		change(DirContext.ADD_ATTRIBUTE, "IP Binding", board.toUpperCase() + " " + address + " " + mask + gate);
		change(DirContext.ADD_ATTRIBUTE, "IP Address", address);
		return "BIND IP " + board + " ADDR=" + address + " MASK=" + mask + (gate.isEmpty() ? "" : " GATE=" + gateway);
	}

	/**
	 * @return 0, also when IP was not bound to the board
	 */
	public int unBindIP(String board) throws InstallException
	{
		String bound = binding(board);
		if (bound != null)
		{
			change(DirContext.REMOVE_ATTRIBUTE, "IP Binding", bound);
			// The binding's second word is its address, which is removed from "IP Address" along
			// with the binding.
			change(DirContext.REMOVE_ATTRIBUTE, "IP Address", bound.split("\\s+")[1]);
		}
		return 0;
	}

	/**
	 * @return the protocol settings' BIND line for the board
	 * @throws InstallException when the settings have none
	 */
	public String getBind(String path, String protocol, String board, int max) throws InstallException
	{
		// The attribute name comes from the protocol, "TCPIP Bind" for TCPIP. A line matches when
		// its third word is the board, as CE1000_1 is in "BIND IP CE1000_1 ADDR=...". The result
		// loses everything from the first ";" on, including the spaces before it.
		for (String value : raw(protocol + " Bind"))
		{
			String[] words = value.split("\\s+");
			if (words.length > 2 && words[2].equalsIgnoreCase(board))
				return value.replaceFirst("\\s*;.*", "");
		}
		throw new InstallException(server + " has no " + protocol + " bind line for " + board);
	}

	/**
	 * Adds a BIND line to the protocol settings, followed by ";" and the comment.
	 * @return 0
	 */
	public int addBindWithComment(String path, String protocol, String bindLine, String comment) throws InstallException
	{
		// Stored as the line, " ;" and the comment, the form that getBind cuts back off.
		change(DirContext.ADD_ATTRIBUTE, protocol + " Bind", bindLine + " ;" + comment);
		return 0;
	}

	/**
	 * Steps through the protocol's commands in the protocol settings.
	 * @param previous the command returned last, "" for the first
	 * @throws InstallException past the last command
	 */
	public String getNextProtocolCommand(String path, String protocol, String previous, int max) throws InstallException
	{
		List<String> commands = raw(protocol + " Command");
		// The position of previous is found among the trimmed, upper-cased commands, but the
		// command returned comes from the raw list, so both lists must be in the same order.
		// Example: commands "LOAD TCPIP" and "SET X" with previous "load tcpip " find index 0, so
		// next is 1 and "SET X" comes back.
		int next = previous.isEmpty() ? 0 : values(protocol + " Command").indexOf(previous.trim().toUpperCase()) + 1;
		// A previous that is not found gives indexOf -1 and so next 0, which throws rather than
		// starting over. Running past the end also throws, as does an empty list on the first
		// call.
		if (next == 0 && !previous.isEmpty() || next >= commands.size())
			throw new InstallException(server + " has no further " + protocol + " command");
		return commands.get(next);
	}

	public void addProtocolCommand(String path, String protocol, String command) throws InstallException
	{
		change(DirContext.ADD_ATTRIBUTE, protocol + " Command", command);
	}

	/**
	 * @param status 2, enabled
	 */
	public void setProtocolStatus(String path, String protocol, int status) throws InstallException
	{
		change(DirContext.REPLACE_ATTRIBUTE, protocol + " Status", String.valueOf(status));
	}

	/**
	 * The "IP Binding" value of the board, or null.
	 */
	private String binding(String board) throws InstallException
	{
		for (String value : raw("IP Binding"))
			if (value.split("\\s+")[0].equalsIgnoreCase(board))
				return value;
		return null;
	}

	/**
	 * The attribute's values as the server gives them.
	 */
	private List<String> raw(String name) throws InstallException
	{
		return modules.getValues(name);
	}

	/**
	 * Adds, replaces or removes the attribute's values (removing none removes all).
	 */
	private void change(int operation, String name, String... values) throws InstallException
	{
		// An ordered attribute, from the second argument true, keeps the values in the order
		// given, which setHostEntry depends on to put the primary first.
		BasicAttribute a = new BasicAttribute(name, true);
		for (String value : values)
			a.add(value);
		try
		{
			// The empty name means the server's context itself.
			context.modifyAttributes("", new ModificationItem[] { new ModificationItem(operation, a) });
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
	}

	private String startup() throws InstallException
	{
		// String.valueOf turns whatever object the attribute holds into text.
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
		for (String value : raw(name))
			values.add(value.trim().toUpperCase());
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
			// Surrounding spaces are allowed; anything else that is not a plain int, such as "1.5"
			// or "null", throws InstallException.
			return Integer.parseInt(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			throw new InstallException(server + " answers " + value);
		}
	}
}
