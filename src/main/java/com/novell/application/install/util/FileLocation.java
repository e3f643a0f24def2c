package com.novell.application.install.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A folder the install reads or writes: a local path, "file:///path", "\..\folder" (relative to
 * the current folder), or "netware://..." which names a folder under the network root (system
 * property netware.root), matched without regard to case.
 */
public class FileLocation
{
	public static final String NETWARE = "netware://";

	private String path;

	public FileLocation(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * The server of a "netware://Servers/<server>/..." path, else null.
	 */
	public String getServerName()
	{
		String[] parts = path.substring(Math.min(path.length(), NETWARE.length())).split("[/\\\\]");
		return isLocalPath() || parts.length < 2 || !parts[0].equalsIgnoreCase("Servers") ? null : parts[1];
	}

	public boolean isLocalPath()
	{
		return !path.regionMatches(true, 0, NETWARE, 0, NETWARE.length());
	}

	/**
	 * The file or folder of this location named name ("" for the location itself).
	 */
	public File getFile(String name)
	{
		String p = (path + "/" + name).replace('\\', '/');
		if (isLocalPath())
		{
			if (p.startsWith("file:///"))
				p = "/" + p.substring("file:///".length());
			return new File(p.startsWith("/..") ? System.getProperty("user.dir") + p : p);
		}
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

	public boolean fileExists(String name)
	{
		return getFile(name).exists();
	}

	public void createDirectory(String name) throws InstallException
	{
		File dir = getFile(name);
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new InstallException("cannot create " + dir);
	}

	public void unlink(String name) throws InstallException
	{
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
	 * The names of the entries in this location.
	 */
	public Enumeration list() throws InstallException
	{
		String[] names = getFile("").list();
		if (names == null)
			throw new InstallException("cannot list " + path);
		Vector<String> entries = new Vector<>();
		for (String name : names)
			if (!name.startsWith("."))
				entries.add(name);
		return entries.elements();
	}
}
