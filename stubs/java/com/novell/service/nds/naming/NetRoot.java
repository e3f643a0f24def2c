// Stand-in helper for the stand-in network: finds the network root folder (system property
// netware.root), resolves names in it ignoring case, and reads and writes .attributes files.
package com.novell.service.nds.naming;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.ConfigurationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * The .attributes file of a folder holds one "Name: value" line per value; a repeated name is a
 * multi-valued attribute. The lines are kept in order as {name, value} pairs.
 */
public class NetRoot
{
	public static final String ATTRIBUTES = ".attributes";

	/**
	 * Returns the network root folder named by the system property netware.root.
	 */
	public static File root() throws NamingException
	{
		String path = System.getProperty("netware.root");
		if ((path == null) || !new File(path).isDirectory())
		{
			throw new ConfigurationException("netware.root does not name a folder: " + path);
		}
		return new File(path);
	}

	/**
	 * Returns the child of dir whose name matches name ignoring case, or null.
	 */
	public static File find(File dir, String name)
	{
		File match = null;
		String[] names = dir.list();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].equals(name))
				{
					return new File(dir, names[i]);
				}
				if ((match == null) && names[i].equalsIgnoreCase(name))
				{
					match = new File(dir, names[i]);
				}
			}
		}
		return match;
	}

	/**
	 * Returns the sub-folders of dir, sorted by name.
	 */
	public static List<File> folders(File dir)
	{
		List<File> result = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					result.add(files[i]);
				}
			}
		}
		return result;
	}

	/**
	 * Reads the .attributes file of dir; a missing file gives an empty list.
	 */
	public static List<String[]> read(File dir) throws NamingException
	{
		List<String[]> lines = new ArrayList<String[]>();
		File file = new File(dir, ATTRIBUTES);
		if (!file.isFile())
		{
			return lines;
		}
		try
		{
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			{
				int colon = line.indexOf(':');
				if (colon > 0)
				{
					lines.add(new String[] { line.substring(0, colon).trim(), line.substring(colon + 1).trim() });
				}
			}
		}
		catch (IOException e)
		{
			throw wrap("cannot read " + file, e);
		}
		return lines;
	}

	/**
	 * Writes the lines back to the .attributes file of dir.
	 */
	public static void write(File dir, List<String[]> lines) throws NamingException
	{
		File file = new File(dir, ATTRIBUTES);
		StringBuilder text = new StringBuilder();
		for (String[] line : lines)
		{
			text.append(line[0]).append(": ").append(line[1]).append('\n');
		}
		try
		{
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw wrap("cannot write " + file, e);
		}
	}

	/**
	 * Returns every value of the named attribute, matching the name ignoring case.
	 */
	public static List<String> values(List<String[]> lines, String name)
	{
		List<String> result = new ArrayList<String>();
		for (String[] line : lines)
		{
			if (line[0].equalsIgnoreCase(name))
			{
				result.add(line[1]);
			}
		}
		return result;
	}

	/**
	 * Returns the first value of the named attribute, or null.
	 */
	public static String first(List<String[]> lines, String name)
	{
		List<String> all = values(lines, name);
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Removes a "netware:" scheme and the slashes around a name: "netware://Servers/FS1/" gives
	 * "Servers/FS1".
	 */
	public static String strip(String name)
	{
		String result = name.trim();
		if (result.toLowerCase().startsWith("netware:"))
		{
			result = result.substring("netware:".length());
		}
		while (result.startsWith("/") || result.startsWith("\\"))
		{
			result = result.substring(1);
		}
		while (result.endsWith("/") || result.endsWith("\\"))
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public static NamingException wrap(String message, Exception cause)
	{
		NamingException e = new NamingException(message);
		e.setRootCause(cause);
		return e;
	}

	/**
	 * A NamingEnumeration over a fixed collection.
	 */
	public static <T> NamingEnumeration<T> enumerate(Collection<T> items)
	{
		final Iterator<T> it = new ArrayList<T>(items).iterator();
		return new NamingEnumeration<T>()
		{
			public boolean hasMore()
			{
				return it.hasNext();
			}

			public T next()
			{
				return it.next();
			}

			public boolean hasMoreElements()
			{
				return it.hasNext();
			}

			public T nextElement()
			{
				return it.next();
			}

			public void close()
			{
			}
		};
	}
}
