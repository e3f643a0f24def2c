// Stand-in helper for the stand-in network's JNDI providers: a read-only DirContext that the
// tree, server and server-list contexts extend. Operations the stand-ins do not serve throw
// OperationNotSupportedException.
package com.novell.service.nds.naming;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Subclasses give lookup(String), the attributes of this context and the bindings directly under
 * it. A non-empty name in list, listBindings or getAttributes is looked up first. The Name forms
 * use the String forms.
 */
public abstract class BaseDirContext implements DirContext
{
	protected Hashtable<Object, Object> env;

	protected BaseDirContext(Hashtable<?, ?> env)
	{
		this.env = (env == null) ? new Hashtable<Object, Object>() : new Hashtable<Object, Object>(env);
	}

	public abstract Object lookup(String name) throws NamingException;

	/**
	 * The attributes of this context.
	 */
	protected Attributes attributesHere() throws NamingException
	{
		return new BasicAttributes(true);
	}

	/**
	 * The objects bound directly under this context.
	 */
	protected List<Binding> bindingsHere() throws NamingException
	{
		return new ArrayList<Binding>();
	}

	/**
	 * Looks up a non-empty name and returns it as a context of this kind.
	 */
	protected BaseDirContext target(String name) throws NamingException
	{
		if (name.length() == 0)
		{
			return this;
		}
		Object obj = lookup(name);
		if (!(obj instanceof BaseDirContext))
		{
			throw new NotContextException(name);
		}
		return (BaseDirContext) obj;
	}

	public NamingEnumeration<NameClassPair> list(String name) throws NamingException
	{
		List<NameClassPair> pairs = new ArrayList<NameClassPair>();
		for (Binding b : target(name).bindingsHere())
		{
			pairs.add(new NameClassPair(b.getName(), b.getClassName()));
		}
		return NetRoot.enumerate(pairs);
	}

	public NamingEnumeration<Binding> listBindings(String name) throws NamingException
	{
		return NetRoot.enumerate(target(name).bindingsHere());
	}

	public Attributes getAttributes(String name, String[] ids) throws NamingException
	{
		Attributes all = target(name).attributesHere();
		if (ids == null)
		{
			return all;
		}
		Attributes some = new BasicAttributes(true);
		for (int i = 0; i < ids.length; i++)
		{
			Attribute a = all.get(ids[i]);
			if (a != null)
			{
				some.put(a);
			}
		}
		return some;
	}

	public Attributes getAttributes(String name) throws NamingException
	{
		return getAttributes(name, null);
	}

	public void modifyAttributes(String name, ModificationItem[] mods) throws NamingException
	{
		throw new OperationNotSupportedException("read-only");
	}

	public void modifyAttributes(String name, int op, Attributes attrs) throws NamingException
	{
		NamingEnumeration<? extends Attribute> all = attrs.getAll();
		List<ModificationItem> mods = new ArrayList<ModificationItem>();
		while (all.hasMore())
		{
			mods.add(new ModificationItem(op, all.next()));
		}
		modifyAttributes(name, mods.toArray(new ModificationItem[0]));
	}

	public String getNameInNamespace() throws NamingException
	{
		return "";
	}

	public Hashtable<?, ?> getEnvironment()
	{
		return new Hashtable<Object, Object>(env);
	}

	public Object addToEnvironment(String prop, Object value)
	{
		return env.put(prop, value);
	}

	public Object removeFromEnvironment(String prop)
	{
		return env.remove(prop);
	}

	public void close()
	{
	}

	/**
	 * The name argument is ignored and every string is parsed as a slash-separated CompositeName,
	 * so a dotted directory name such as "FS2_SYS.SALES" stays one component; JNDI's getNameParser
	 * gives the parser of the named context's own namespace.
	 */
	public NameParser getNameParser(String name)
	{
		return new NameParser()
		{
			public Name parse(String n) throws NamingException
			{
				return new CompositeName(n);
			}
		};
	}

	public String composeName(String name, String prefix)
	{
		return (prefix.length() == 0) ? name : (name.length() == 0) ? prefix : prefix + "/" + name;
	}

	// The Name forms.

	public Object lookup(Name name) throws NamingException
	{
		return lookup(name.toString());
	}

	public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
	{
		return list(name.toString());
	}

	public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
	{
		return listBindings(name.toString());
	}

	public Attributes getAttributes(Name name) throws NamingException
	{
		return getAttributes(name.toString());
	}

	public Attributes getAttributes(Name name, String[] ids) throws NamingException
	{
		return getAttributes(name.toString(), ids);
	}

	public void modifyAttributes(Name name, int op, Attributes attrs) throws NamingException
	{
		modifyAttributes(name.toString(), op, attrs);
	}

	public void modifyAttributes(Name name, ModificationItem[] mods) throws NamingException
	{
		modifyAttributes(name.toString(), mods);
	}

	public NameParser getNameParser(Name name)
	{
		return getNameParser(name.toString());
	}

	public Name composeName(Name name, Name prefix) throws NamingException
	{
		return ((Name) prefix.clone()).addAll(name);
	}

	public Object lookupLink(Name name) throws NamingException
	{
		return lookup(name);
	}

	public Object lookupLink(String name) throws NamingException
	{
		return lookup(name);
	}

	// Not served by the stand-ins.

	private static NamingException unsupported()
	{
		return new OperationNotSupportedException("not served by the stand-in network");
	}

	public void bind(Name name, Object obj) throws NamingException
	{
		throw unsupported();
	}

	public void bind(String name, Object obj) throws NamingException
	{
		throw unsupported();
	}

	public void bind(Name name, Object obj, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public void bind(String name, Object obj, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public void rebind(Name name, Object obj) throws NamingException
	{
		throw unsupported();
	}

	public void rebind(String name, Object obj) throws NamingException
	{
		throw unsupported();
	}

	public void rebind(Name name, Object obj, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public void rebind(String name, Object obj, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public void unbind(Name name) throws NamingException
	{
		throw unsupported();
	}

	public void unbind(String name) throws NamingException
	{
		throw unsupported();
	}

	public void rename(Name oldName, Name newName) throws NamingException
	{
		throw unsupported();
	}

	public void rename(String oldName, String newName) throws NamingException
	{
		throw unsupported();
	}

	public void destroySubcontext(Name name) throws NamingException
	{
		throw unsupported();
	}

	public void destroySubcontext(String name) throws NamingException
	{
		throw unsupported();
	}

	public Context createSubcontext(Name name) throws NamingException
	{
		throw unsupported();
	}

	public Context createSubcontext(String name) throws NamingException
	{
		throw unsupported();
	}

	public DirContext createSubcontext(Name name, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public DirContext createSubcontext(String name, Attributes attrs) throws NamingException
	{
		throw unsupported();
	}

	public DirContext getSchema(Name name) throws NamingException
	{
		throw unsupported();
	}

	public DirContext getSchema(String name) throws NamingException
	{
		throw unsupported();
	}

	public DirContext getSchemaClassDefinition(Name name) throws NamingException
	{
		throw unsupported();
	}

	public DirContext getSchemaClassDefinition(String name) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(Name name, Attributes match, String[] ids) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(String name, Attributes match, String[] ids) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(Name name, Attributes match) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(String name, Attributes match) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(Name name, String filter, SearchControls cons) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(String name, String filter, SearchControls cons) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(Name name, String filter, Object[] args, SearchControls cons) throws NamingException
	{
		throw unsupported();
	}

	public NamingEnumeration<SearchResult> search(String name, String filter, Object[] args, SearchControls cons) throws NamingException
	{
		throw unsupported();
	}
}
