// Stand-in for the directory-services JNDI provider: serves the trees under Trees/ of the network
// root folder (system property netware.root).
package com.novell.service.nds.naming;

import com.novell.service.nds.NdsObject;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Context.PROVIDER_URL names the tree ("ACME", also "netware://Trees/ACME"); the context is the
 * tree's root object, an NdsObject. Text after the tree name and a slash ("ACME/SALES.ACME") is
 * looked up from the root and that object is the context instead. Without a provider URL the
 * context lists the trees, each bound to its root object.
 */
public class NdsInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
	{
		File trees = NetRoot.find(NetRoot.root(), "Trees");
		if (trees == null)
		{
			throw new NameNotFoundException("no Trees folder in the network root");
		}
		Object url = env.get(Context.PROVIDER_URL);
		String name = (url == null) ? "" : NetRoot.strip(url.toString());
		if (name.toUpperCase().startsWith("TREES/"))
		{
			name = name.substring("TREES/".length());
		}
		else if (name.equalsIgnoreCase("TREES"))
		{
			name = "";
		}
		if (name.length() == 0)
		{
			FixedContext all = new FixedContext(null, env);
			for (File t : NetRoot.folders(trees))
			{
				all.add(t.getName(), new NdsObject(t, t, env));
			}
			return all;
		}
		int slash = name.indexOf('/');
		String treeName = (slash == -1) ? name : name.substring(0, slash);
		File tree = NetRoot.find(trees, treeName);
		if ((tree == null) || !tree.isDirectory())
		{
			throw new NameNotFoundException("no tree named " + treeName);
		}
		NdsObject root = new NdsObject(tree, tree, env);
		return (slash == -1) ? root : (Context) root.lookup(name.substring(slash + 1));
	}
}
