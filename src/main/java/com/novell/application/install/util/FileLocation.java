/*
 * Resolves a location path in any of its forms to a local File, a File under the network root
 * folder, or a directory object reached through JNDI contexts. netPath is the hub: it turns "\"
 * into "/" and rewrites short server forms and tree volume objects into a Servers path. getFile,
 * list, getType, exists and volumeExists split that result with parts to choose their case. A
 * short "volume:" path without a server resolves only after some validate has recorded a server in
 * the static knownServer, which all instances share. The class also answers getType for Browser,
 * which walks entries with list and childPath.
 */
package com.novell.application.install.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * A folder the install reads or writes: a local path, "file:///path", "\..\folder" (relative to
 * the current folder), or "netware://..." which names a folder under the network root (system
 * property netware.root), matched without regard to case.
 * <p>
 * Server folders are "netware://Servers/&lt;server&gt;/FileSystem/&lt;volume&gt;/...", also
 * written "&lt;server&gt;\&lt;volume&gt;:\..." or, on the server last validated,
 * "&lt;volume&gt;:...". Tree paths are "netware://Trees/&lt;tree&gt;/&lt;object&gt;/...", the
 * object by its dotted name ("FS2_SYS.SALES.ACME"); below a volume object are the folders of that
 * volume on its host server. Directory data is read through the directory JNDI provider.
 */
public class FileLocation implements Browsable
{
	public static final String NETWARE = "netware://";
	/** The names of the browser's top level. */
	public static final String NDS = "Novell Directory Services";
	public static final String SERVERS = "Netware Servers";
	public static final String LOCAL = "Local Files";

	/**
	 * An optional server and "/", a volume of two or more chars with no "/" or ":", then ":", an
	 * optional "/" and the rest. "SRV/SYS:ETC" gives SRV, SYS and ETC, while the one-letter "C:/x"
	 * stays local.
	 */
	private static final Pattern SHORT = Pattern.compile("(?:([^/:]+)/)?([^/:]{2,}):/?(.*)");
	/**
	 * Set by validate to the last server validated and read by netPath for paths without a server;
	 * static, so shared by every location.
	 */
	private static String knownServer;

	private String path;
	private LoginPrompter loginPrompter;
	private DiskPrompter diskPrompter;
	private Qualifier qualifier;
	/**
	 * What LoginPrompter.login returned: getUser reads index 0 and getUserContext index 1.
	 */
	private String[] login;
	private String password;

	public FileLocation(String path)
	{
		this.path = path;
	}

	public FileLocation(String path, LoginPrompter loginPrompter, DiskPrompter diskPrompter)
	{
		this(path, loginPrompter, diskPrompter, null);
	}

	/**
	 * The qualifier picks the entries a Browser of this location shows.
	 */
	public FileLocation(String path, LoginPrompter loginPrompter, DiskPrompter diskPrompter, Qualifier qualifier)
	{
		this.path = path;
		this.loginPrompter = loginPrompter;
		this.diskPrompter = diskPrompter;
		this.qualifier = qualifier;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	Qualifier getQualifier()
	{
		return qualifier;
	}

	/**
	 * The server of a server path, or the host server of a tree path's volume object, else null.
	 */
	public String getServerName()
	{
		// Goes through netPath, so "SRV\SYS:\ETC" gives parts [Servers, SRV, FileSystem, SYS, ETC]
		// and "SRV", and a tree volume object gives its host server.
		String[] parts = parts(netPath());
		return parts == null || parts.length < 2 || !parts[0].equalsIgnoreCase("Servers") ? null : parts[1];
	}

	/**
	 * The server the location is on, as getServerName.
	 */
	public String getServer()
	{
		return getServerName();
	}

	/**
	 * The tree of a tree path, or the tree the location's server is in; null for a local path.
	 */
	public String getTreeName() throws InstallException
	{
		// Reads the raw path, not netPath, so a tree volume object yields its tree instead of
		// being rewritten to the server form.
		String[] parts = parts(path);
		if (parts != null && parts.length > 1 && parts[0].equalsIgnoreCase("Trees"))
			return parts[1];
		if (getServerName() == null)
			return null;
		try
		{
			// A new server context for the server supplies the "Tree" attribute; naming failures
			// become InstallException.
			Attribute tree = context("com.novell.service.server.ServerInitialContextFactory", getServerName()).getAttributes("").get("Tree");
			return tree == null ? null : (String) tree.get();
		}
		catch (NamingException e)
		{
			throw new InstallException(e.toString());
		}
	}

	/** The user of the login validate asked for, or null. */
	public String getUser()
	{
		return login == null ? null : login[0];
	}

	/** The context of the login validate asked for, or null. */
	public String getUserContext()
	{
		return login == null ? null : login[1];
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Whether the location is on this machine; throws when it has no path.
	 */
	public boolean isLocalPath() throws InstallException
	{
		if (path == null)
			throw new InstallException("no path");
		// netPath turns short server forms into the NETWARE form, so "SRV\SYS:" counts as a
		// network path even without the prefix.
		return !netPath().regionMatches(true, 0, NETWARE, 0, NETWARE.length());
	}

	/**
	 * Checks the location before use. A missing local folder makes the DiskPrompter ask for its
	 * disk until it is there; with create a missing folder is made. A location still missing is
	 * not valid: tellUser shows a message, and false is returned. For a valid network location
	 * the LoginPrompter asks for the login to its tree or server (once per run). Cancelling a
	 * prompt throws InstallCancelException.
	 */
	public boolean validate(boolean tellUser, boolean create) throws InstallException
	{
		// Only a local path with a DiskPrompter prompts, and it does so again after each OK until
		// the folder appears; Cancel throws.
		while (isLocalPath() && !getFile("").exists() && diskPrompter != null)
			if (!diskPrompter.prompt(path))
				throw new InstallCancelException(path);
		if (create)
			createDirectory("");
		if (!exists())
		{
			PropertiesMsgFile mf = new PropertiesMsgFile();
			if (tellUser)
				new MessageBox(null, mf.getMessage("FileLocation.Title"), mf.getMessage("FileLocation.NotFound", path));
			return false;
		}
		String[] parts = parts(path);
		// The login goes to the tree for a tree path and otherwise to the server; a local path has
		// neither, so no login is asked for.
		String target = parts != null && parts.length > 1 && parts[0].equalsIgnoreCase("Trees") ? parts[1] : getServerName();
		if (target != null && loginPrompter != null)
			login = loginPrompter.login(target);
		if (getServerName() != null)
			knownServer = getServerName();
		return true;
	}

	/**
	 * The file or folder of this location named name ("" for the location itself).
	 */
	public File getFile(String name)
	{
		// With name "" the path ends in "/", which the File constructor drops locally and parts
		// drops for network paths.
		String p = netPath() + "/" + name.replace('\\', '/');
		if (!p.regionMatches(true, 0, NETWARE, 0, NETWARE.length()))
		{
			if (p.startsWith("file:///"))
				p = "/" + p.substring("file:///".length());
			// "\..\disk2" becomes "/../disk2" and is taken relative to user.dir.
			File file = new File(p.startsWith("/..") ? System.getProperty("user.dir") + p : p);
			// An existing path is kept as given; otherwise each name is matched ignoring case.
			return file.exists() ? file : ignoringCase(file);
		}
		// Under netware.root (default "."), each name takes the spelling of an existing entry that
		// matches it ignoring case, the last such if several do. An unmatched name is upper-cased,
		// so folders made later get upper-case names.
		File file = new File(System.getProperty("netware.root", "."));
		for (String part : p.substring(NETWARE.length()).split("/"))
		{
			if (part.isEmpty())
				continue;
			String[] names = file.list();
			String match = part.toUpperCase();
			for (int i = 0; names != null && i < names.length; i++)
				if (names[i].equalsIgnoreCase(part))
					match = names[i];
			file = new File(file, match);
		}
		return file;
	}

	/**
	 * The local file whose path matches file's without regard to case, as a CD's names do, each
	 * name as it is found; names not found are kept as given.
	 */
	private static File ignoringCase(File file)
	{
		File parent = file.getParentFile();
		if (parent == null)
			return file;
		// Resolves the parents first, from the top down, so each name is looked up in a folder
		// that has already been matched; a root is returned as it is.
		parent = parent.exists() ? parent : ignoringCase(parent);
		String[] names = parent.list();
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i].equalsIgnoreCase(file.getName()))
				return new File(parent, names[i]);
		return new File(parent, file.getName());
	}

	public boolean fileExists(String name)
	{
		return getFile(name).exists();
	}

	public void createDirectory(String name) throws InstallException
	{
		File dir = getFile(name);
		// An existing folder passes; otherwise the volume must exist and mkdirs must succeed.
		if (!dir.isDirectory() && (!volumeExists() || !dir.mkdirs()))
			throw new InstallException("cannot create " + dir);
	}

	/**
	 * Whether the server and volume (or drive) of a "netware://Servers/..." location are under
	 * the network root; true for other paths. Nothing is made for a location on a missing one.
	 */
	public boolean volumeExists()
	{
		String[] parts = parts(netPath());
		return parts == null || parts.length < 2 || !parts[0].equalsIgnoreCase("Servers")
			|| new FileLocation(NETWARE + String.join("/", Arrays.copyOf(parts, Math.min(parts.length, 4)))).getFile("").isDirectory();
	}

	public void unlink(String name) throws InstallException
	{
		// File.delete fails for a missing file or a folder that is not empty, and either case
		// throws.
		if (!getFile(name).delete())
			throw new InstallException("cannot delete " + getFile(name));
	}

	public InputStream getInputStream(String name) throws InstallException
	{
		try
		{
			return new FileInputStream(getFile(name));
		}
		catch (IOException e)
		{
			throw new InstallException(e.getMessage());
		}
	}

	/**
	 * The names of the entries in this location, sorted: the trees, a tree's or container's
	 * objects, the servers, a server's volumes, or the files and folders of a folder (none for
	 * a folder that is not there).
	 */
	public Enumeration list() throws InstallException
	{
		Vector<String> entries = new Vector<>();
		String[] parts = parts(netPath());
		if (parts != null && parts.length > 0 && parts[0].equalsIgnoreCase("Trees"))
		{
			try
			{
				NamingEnumeration<NameClassPair> objects = tree(parts).list(object(parts));
				while (objects.hasMore())
					entries.add(objects.next().getName());
			}
			catch (NamingException e)
			{
				throw new InstallException("cannot list " + path + ": " + e);
			}
		}
		else
		{
			// A two-part path is a server, and its entries are the volumes in its FileSystem
			// folder.
			String[] names = getFile(parts != null && parts.length == 2 ? "FileSystem" : "").list();
			for (int i = 0; names != null && i < names.length; i++)
				if (!names[i].startsWith("."))
					entries.add(names[i]);
		}
		Collections.sort(entries, String.CASE_INSENSITIVE_ORDER);
		return entries.elements();
	}

	/**
	 * The type of the entry with the path name, or of a top-level name: "NDS Directory" (the
	 * directory services), "NameSpace" (servers, local files), "Tree", the object class of a
	 * directory object ("Unknown" if it has none), "Server", "Volume", "Directory" or "File".
	 */
	public String getType(String name) throws InstallException
	{
		if (name.equals(NDS))
			return "NDS Directory";
		if (name.equals(SERVERS) || name.equals(LOCAL))
			return "NameSpace";
		FileLocation at = new FileLocation(name);
		String[] parts = parts(name);
		// Short tree paths are answered from the directory: [Trees] is "NDS Directory", [Trees,
		// ACME] is "Tree", and [Trees, ACME, SALES.ACME] is its Object Class. Deeper tree paths
		// fall through, so folders below a volume object are typed through netPath.
		if (parts != null && parts[0].equalsIgnoreCase("Trees") && parts.length < 4)
		{
			if (parts.length < 3)
				return parts.length == 1 ? "NDS Directory" : "Tree";
			try
			{
				Attribute type = tree(parts).getAttributes(object(parts)).get("Object Class");
				return type == null ? "Unknown" : String.valueOf(type.get());
			}
			catch (NamingException e)
			{
				throw new InstallException("cannot read " + name + ": " + e);
			}
		}
		parts = parts(at.netPath());
		// [Servers] is "NameSpace", [Servers, SRV] is "Server", and [Servers, SRV, FileSystem,
		// SYS] is "Volume"; [Servers, SRV, FileSystem] falls through to the folder test.
		if (parts != null && parts.length < 3)
			return parts.length == 1 ? "NameSpace" : "Server";
		if (parts != null && parts.length == 4 && parts[2].equalsIgnoreCase("FileSystem"))
			return "Volume";
		// Local paths and deeper folders are typed by the folder test, so a path that is not there
		// counts as "File".
		return at.getFile("").isDirectory() ? "Directory" : "File";
	}

	/**
	 * The path of the entry name that list() gave: an object's dotted name ends with its
	 * container's ("SALES" in "netware://Trees/ACME/ACME" is "netware://Trees/ACME/SALES.ACME"),
	 * and a server's volumes are in its FileSystem.
	 */
	String childPath(String name)
	{
		// The raw path is extended, not netPath, so children keep the form the user gave, and a
		// tree path stays a tree path.
		String p = path.replace('\\', '/');
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		String[] parts = parts(netPath());
		if (parts != null && parts.length == 3 && parts[0].equalsIgnoreCase("Trees"))
			return p.substring(0, p.lastIndexOf('/') + 1) + name + "." + parts[2];
		if (parts != null && parts.length == 2 && parts[0].equalsIgnoreCase("Servers"))
			return p + "/FileSystem/" + name;
		return p + "/" + name;
	}

	/**
	 * The path with "/" between names, and a server's short form or a volume object turned into
	 * "netware://Servers/&lt;server&gt;/FileSystem/&lt;volume&gt;/...".
	 */
	String netPath()
	{
		String p = path == null ? "" : path.replace('\\', '/');
		Matcher m = SHORT.matcher(p);
		if (!p.regionMatches(true, 0, NETWARE, 0, NETWARE.length()))
		{
			// "file:" URLs, paths not in the short form, and server-less short forms before any
			// validate are returned with only their slashes changed. "C:\x" fails the two-char
			// volume rule and stays local.
			if (p.startsWith("file:") || !m.matches() || m.group(1) == null && knownServer == null)
				return p;
			return NETWARE + "Servers/" + (m.group(1) == null ? knownServer : m.group(1)) + "/FileSystem/" + m.group(2) + "/" + m.group(3);
		}
		String[] parts = parts(p);
		// Only a tree path naming an object is looked up; other NETWARE paths come back with only
		// their slashes changed.
		if (parts.length < 3 || !parts[0].equalsIgnoreCase("Trees"))
			return p;
		try
		{
			// Reads the object right under the tree; deeper parts are folders within its volume.
			Attributes object = tree(parts).getAttributes(parts[2]);
			Attribute type = object.get("Object Class");
			Attribute host = object.get("Host Server");
			Attribute volume = object.get("Host Resource Name");
			// A missing attribute or a class other than Volume leaves the tree path as it is.
			if (type == null || host == null || volume == null || !"Volume".equalsIgnoreCase(String.valueOf(type.get())))
				return p;
			String rest = "";
			for (int i = 3; i < parts.length; i++)
				rest += "/" + parts[i];
			// The host's dotted name is cut at its first ".", so "FS2.SALES.ACME" gives server
			// "FS2", and the parts after the object are appended.
			return NETWARE + "Servers/" + String.valueOf(host.get()).split("\\.")[0] + "/FileSystem/" + volume.get() + rest;
		}
		catch (NamingException e)
		{
			// On a naming error the tree path is kept, and callers handle it as a tree path.
			return p;
		}
	}

	/**
	 * Whether the location is there: a directory object, or a folder.
	 */
	private boolean exists()
	{
		String[] parts = parts(netPath());
		// Anything but a tree object, including a bare tree path, must be a folder, and network
		// paths are checked under the root.
		if (parts == null || parts.length < 3 || !parts[0].equalsIgnoreCase("Trees"))
			return getFile("").isDirectory();
		try
		{
			// Any NamingException from the lookup counts as the object not being there.
			tree(parts).lookup(object(parts));
			return true;
		}
		catch (NamingException e)
		{
			return false;
		}
	}

	/**
	 * The names after "netware://", or null for a local path.
	 */
	private static String[] parts(String p)
	{
		if (p == null || !p.regionMatches(true, 0, NETWARE, 0, NETWARE.length()))
			return null;
		Vector<String> names = new Vector<>();
		for (String name : p.substring(NETWARE.length()).split("[/\\\\]"))
			if (!name.isEmpty())
				names.add(name);
		return names.toArray(new String[0]);
	}

	/** The tree of "Trees/&lt;tree&gt;/...", or the list of trees. */
	private static DirContext tree(String[] parts) throws NamingException
	{
		// With no tree named, the URL is null and the factory's default context is used, which
		// list uses to enumerate the trees.
		return context("com.novell.service.nds.naming.NdsInitialContextFactory", parts.length > 1 ? parts[1] : null);
	}

	/** The object name in "Trees/&lt;tree&gt;/&lt;object&gt;...", "" for the tree itself. */
	private static String object(String[] parts)
	{
		// [Trees, ACME, A, B] gives "A/B".
		return parts.length > 2 ? String.join("/", Arrays.copyOfRange(parts, 2, parts.length)) : "";
	}

	/**
	 * Builds a new InitialDirContext on each call; nothing is cached.
	 */
	private static DirContext context(String factory, String url) throws NamingException
	{
		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, factory);
		if (url != null)
			env.put(Context.PROVIDER_URL, url);
		return new InitialDirContext(env);
	}
}
