// Stand-in for a server's JNDI context: one server of the stand-in network, the folder
// Servers/<SERVER> of the network root (system property netware.root). Its attributes are the
// lines of the folder's .attributes file; modifyAttributes writes that file back.
package com.novell.service.server;

import com.novell.service.nds.naming.BaseDirContext;
import com.novell.service.nds.naming.NetRoot;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.ModificationItem;

/**
 * Obtained from ServerInitialContextFactory with Context.PROVIDER_URL set to the server name,
 * then lookup(""). The only name it serves is "" (the server itself).
 *
 * Every attribute is read from .attributes, names matched ignoring case, every value a String;
 * any attribute name can be read, added, replaced or removed. Besides them, "ServerVersions"
 * holds one ServerVersionsImpl made from "OS Version" and "OS Revision" (read only; absent when
 * the server has no "OS Version").
 *
 * Attributes used in the sample network (stubs/network):
 *   Tree               the directory tree the server is in ("ACME")
 *   Context            the context of the server's object in that tree ("SALES.ACME")
 *   OS Version         "major.minor" of the operating system ("4.11", "5.00")
 *   OS Revision        the revision of the operating system, a number ("0", "2")
 *   DS Build           the build number of the directory services module ("620")
 *   IP Address         an IP address bound on the server (one line per address)
 *   IPX Network        the server's internal IPX network number, hexadecimal ("0ACE0002")
 *   Total Memory       the server's memory in megabytes
 *   Startup Directory  the DOS folder the server starts from ("C:\NWSERVER", folder DOS/C/NWSERVER)
 *   Loaded Module      a module loaded on the server (one line per module, "DS.NLM")
 *
 * modifyAttributes: ADD_ATTRIBUTE adds each value not already there (compared ignoring case) after
 * the attribute's last line, or at the end; REPLACE_ATTRIBUTE puts the given values in place of
 * every old value (where the first old line was); REMOVE_ATTRIBUTE drops the given values
 * (compared ignoring case), or every value when the attribute has none. Removing a value that is
 * not there is not an error. Values are written with String.valueOf and may not hold line breaks.
 */
public class ServerDirContext extends BaseDirContext
{
	private File dir;

	public ServerDirContext(File dir, Hashtable<?, ?> env)
	{
		super(env);
		this.dir = dir;
	}

	public Object lookup(String name) throws NamingException
	{
		if (NetRoot.strip(name).length() != 0)
		{
			throw new NameNotFoundException(name);
		}
		return new ServerDirContext(dir, env);
	}

	/**
	 * The server name, as its folder is named.
	 */
	public String getNameInNamespace()
	{
		return dir.getName();
	}

	protected Attributes attributesHere() throws NamingException
	{
		List<String[]> lines = NetRoot.read(dir);
		Attributes attrs = new BasicAttributes(true);
		for (String[] line : lines)
		{
			Attribute a = attrs.get(line[0]);
			if (a == null)
			{
				a = new BasicAttribute(line[0], true);
				attrs.put(a);
			}
			a.add(line[1]);
		}
		String version = NetRoot.first(lines, "OS Version");
		if (version != null)
		{
			try
			{
				attrs.put("ServerVersions", ServerVersionsImpl.parse(version, NetRoot.first(lines, "OS Revision")));
			}
			catch (NumberFormatException e)
			{
				throw new InvalidAttributeValueException("OS Version: " + version);
			}
		}
		return attrs;
	}

	public void modifyAttributes(String name, ModificationItem[] mods) throws NamingException
	{
		lookup(name);
		synchronized (ServerDirContext.class)
		{
			List<String[]> lines = NetRoot.read(dir);
			for (int i = 0; i < mods.length; i++)
			{
				apply(lines, mods[i].getModificationOp(), mods[i].getAttribute());
			}
			NetRoot.write(dir, lines);
		}
	}

	private static void apply(List<String[]> lines, int op, Attribute a) throws NamingException
	{
		String id = a.getID();
		if (id.equalsIgnoreCase("ServerVersions"))
		{
			throw new OperationNotSupportedException("ServerVersions is read from OS Version");
		}
		String[] values = new String[a.size()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = String.valueOf(a.get(i));
			if ((values[i].indexOf('\n') != -1) || (values[i].indexOf('\r') != -1))
			{
				throw new InvalidAttributeValueException(id + ": " + values[i]);
			}
		}

		if (op == DirContext.REPLACE_ATTRIBUTE)
		{
			// The new values take the place of the first old line.
			int at = lines.size();
			String spelled = id;
			for (int i = lines.size() - 1; i >= 0; i--)
			{
				if (lines.get(i)[0].equalsIgnoreCase(id))
				{
					at = i;
					spelled = lines.remove(i)[0];
				}
			}
			for (int i = 0; i < values.length; i++)
			{
				lines.add(at + i, new String[] { spelled, values[i] });
			}
		}
		else if (op == DirContext.REMOVE_ATTRIBUTE)
		{
			for (int i = lines.size() - 1; i >= 0; i--)
			{
				if (lines.get(i)[0].equalsIgnoreCase(id) && ((values.length == 0) || contains(values, lines.get(i)[1])))
				{
					lines.remove(i);
				}
			}
		}
		else
		{
			for (String v : values)
			{
				int last = -1;
				boolean present = false;
				String spelled = id;
				for (int i = 0; i < lines.size(); i++)
				{
					if (lines.get(i)[0].equalsIgnoreCase(id))
					{
						last = i;
						spelled = lines.get(i)[0];
						present = present || lines.get(i)[1].equalsIgnoreCase(v);
					}
				}
				if (!present)
				{
					lines.add((last == -1) ? lines.size() : last + 1, new String[] { spelled, v });
				}
			}
		}
	}

	private static boolean contains(String[] values, String value)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (values[i].equalsIgnoreCase(value))
			{
				return true;
			}
		}
		return false;
	}
}
