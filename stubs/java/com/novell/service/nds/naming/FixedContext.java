// Stand-in helper for the stand-in network's JNDI providers: a context with fixed attributes and
// bindings (a partition and its replicas, the list of servers or trees).
package com.novell.service.nds.naming;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

/**
 * Names are matched ignoring case. "A/B" looks up B in the object bound as A.
 */
public class FixedContext extends BaseDirContext
{
	private Attributes attrs;
	private List<Binding> bindings = new ArrayList<Binding>();

	public FixedContext(Attributes attrs, Hashtable<?, ?> env)
	{
		super(env);
		this.attrs = (attrs == null) ? new BasicAttributes(true) : attrs;
	}

	public void add(String name, Object obj)
	{
		bindings.add(new Binding(name, obj));
	}

	public Object lookup(String name) throws NamingException
	{
		String rest = NetRoot.strip(name);
		if (rest.length() == 0)
		{
			return this;
		}
		int slash = rest.indexOf('/');
		String first = (slash == -1) ? rest : rest.substring(0, slash);
		for (Binding b : bindings)
		{
			if (b.getName().equalsIgnoreCase(first))
			{
				if (slash == -1)
				{
					return b.getObject();
				}
				if (!(b.getObject() instanceof Context))
				{
					throw new NotContextException(first);
				}
				return ((Context) b.getObject()).lookup(rest.substring(slash + 1));
			}
		}
		throw new NameNotFoundException(name);
	}

	protected Attributes attributesHere()
	{
		return (Attributes) attrs.clone();
	}

	protected List<Binding> bindingsHere()
	{
		return new ArrayList<Binding>(bindings);
	}
}
