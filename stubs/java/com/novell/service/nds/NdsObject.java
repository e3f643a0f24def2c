// Stand-in for a directory-services object: one folder under Trees/<TREE> of the network root
// (system property netware.root), with its attributes in the folder's .attributes file.
package com.novell.service.nds;

import com.novell.service.nds.naming.BaseDirContext;
import com.novell.service.nds.naming.FixedContext;
import com.novell.service.nds.naming.NetRoot;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Binding;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;

/**
 * Names, relative to this object and matched ignoring case:
 * "" is this object; "SALES/FS2_SYS" is a path of object names; "FS2_SYS.SALES" is the same,
 * leaf first; a leading dot starts at the tree root (".FS2_SYS.SALES.ACME"); type prefixes such
 * as "CN=", "OU=" and "O=" are ignored. A name not found that way is looked for below this
 * object, breadth first by name, so a bare volume name such as "FS2_SYS" is found anywhere
 * below it.
 *
 * Attribute values are NdsInteger when the value is all digits, else NdsCaseIgnoreString.
 * list/listBindings give the child objects by name, each bound to an NdsObject.
 */
public class NdsObject extends BaseDirContext
{
	private File dir;
	private File tree;

	public NdsObject(File dir, File tree, Hashtable<?, ?> env)
	{
		super(env);
		this.dir = dir;
		this.tree = tree;
	}

	public Object lookup(String name) throws NamingException
	{
		return new NdsObject(resolve(name), tree, env);
	}

	/**
	 * Returns the partition that holds the named object: the nearest object at or above it whose
	 * attributes list "Replica: <server>.<context>;<type>". Its bindings are the replicas, named
	 * "<server>.<context>", each a DirContext whose "Type" attribute is an NdsInteger (0 master,
	 * 1 read/write, 2 read-only).
	 */
	public DirContext getPartition(String name) throws NamingException
	{
		for (File f = resolve(name); f != null; f = f.getParentFile())
		{
			List<String> replicas = NetRoot.values(NetRoot.read(f), "Replica");
			if (!replicas.isEmpty())
			{
				FixedContext partition = new FixedContext(null, env);
				for (String replica : replicas)
				{
					int semi = replica.lastIndexOf(';');
					Attributes type = new BasicAttributes(true);
					try
					{
						type.put("Type", new NdsInteger(Integer.parseInt(replica.substring(semi + 1).trim())));
					}
					catch (RuntimeException e)
					{
						throw new InvalidAttributeValueException("Replica: " + replica);
					}
					partition.add(replica.substring(0, semi).trim(), new FixedContext(type, env));
				}
				return partition;
			}
			if (f.equals(tree))
			{
				break;
			}
		}
		throw new NameNotFoundException("no partition holds " + name);
	}

	/**
	 * The dotted name from the tree root, leaf first: "FS2_SYS.SALES.ACME".
	 */
	public String getNameInNamespace()
	{
		String result = "";
		for (File f = dir; (f != null) && !f.equals(tree); f = f.getParentFile())
		{
			result = (result.length() == 0) ? f.getName() : result + "." + f.getName();
		}
		return result;
	}

	protected Attributes attributesHere() throws NamingException
	{
		Attributes attrs = new BasicAttributes(true);
		for (String[] line : NetRoot.read(dir))
		{
			Attribute a = attrs.get(line[0]);
			if (a == null)
			{
				a = new BasicAttribute(line[0]);
				attrs.put(a);
			}
			if (line[1].matches("\\d{1,9}"))
			{
				a.add(new NdsInteger(Integer.parseInt(line[1])));
			}
			else
			{
				a.add(new NdsCaseIgnoreString(line[1]));
			}
		}
		return attrs;
	}

	protected List<Binding> bindingsHere()
	{
		List<Binding> result = new ArrayList<Binding>();
		for (File f : NetRoot.folders(dir))
		{
			result.add(new Binding(f.getName(), new NdsObject(f, tree, env)));
		}
		return result;
	}

	private File resolve(String name) throws NamingException
	{
		String n = NetRoot.strip(name);
		File start = dir;
		if (n.startsWith("."))
		{
			start = tree;
			n = n.substring(1);
		}
		while (n.endsWith("."))
		{
			n = n.substring(0, n.length() - 1);
		}
		List<String> parts = new ArrayList<String>();
		if (n.indexOf('/') != -1)
		{
			for (String p : n.split("/"))
			{
				parts.add(p);
			}
		}
		else if (n.length() > 0)
		{
			String[] dotted = n.split("(?<!\\\\)\\.");
			for (int i = dotted.length - 1; i >= 0; i--)
			{
				parts.add(dotted[i].replace("\\.", "."));
			}
		}

		File found = walk(start, parts);
		List<File> queue = NetRoot.folders(start);
		while ((found == null) && !queue.isEmpty())
		{
			File f = queue.remove(0);
			found = walk(f, parts);
			queue.addAll(NetRoot.folders(f));
		}
		if (found == null)
		{
			throw new NameNotFoundException(name);
		}
		return found;
	}

	private static File walk(File from, List<String> parts)
	{
		File f = from;
		for (String part : parts)
		{
			String p = part.substring(part.indexOf('=') + 1).trim();
			f = NetRoot.find(f, p);
			if ((f == null) || !f.isDirectory())
			{
				return null;
			}
		}
		return f;
	}
}
