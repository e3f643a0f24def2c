package com.novell.service.licensing.nlsi;

import com.novell.service.nds.NdsInteger;
import com.novell.service.nds.NdsObject;
import com.novell.service.server.ServerDirContext;
import com.novell.service.server.ServerVersions;
import com.novell.service.server.ServerVersionsImpl;

import java.text.Collator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * This class is package local only.  Only classes in this package have access
 * to it.
 */

class TreeAndServerInfo
{
    /**
     * The default Locale.
     */    
    private static Locale loc = Locale.getDefault();
    
    /**
     * This is the collation algorithm we use, using the current locale.
     */    
    private static Collator col = Collator.getInstance( loc );
//==================================================================================================================================

	/**
	 * This method gets the names and types of the replicas of the specified
	 * tree.  Replicas held by 4.10 servers are left out.
	 *
	 * @param tree The tree name, optionally prefixed with "NETWARE://TREES/"
	 * 	and followed by "/" and a starting context.
	 *
	 * @return A Vector containing the names and types of the replicas of the
	 * 	specified tree.<br>
	 * Format of each element: <ReplicaName>;<ReplicaType>
	 */

	public static Vector getReplicas( String tree ) throws NamingException
	{
		String startingContext = "";
		String netwarePrefix = "NETWARE://TREES/";
		
		// The prefix is matched case-insensitively, but the substring is cut from the original, so
		// the tree name keeps its own case.
		if( tree.toUpperCase().startsWith( netwarePrefix ))
		{
			tree = tree.substring( netwarePrefix.length() );
		}


		// Text after the first slash is the starting context: "MYTREE/OU=X" gives tree "MYTREE"
		// and context "OU=X". Without a slash the context stays empty and the lookup starts at the
		// tree root.
		int indexPos = tree.indexOf( "/" );
		if( indexPos != -1 )
		{
			startingContext = tree.substring( indexPos+1, tree.length() );
			tree = tree.substring( 0, indexPos );
		}		
		System.out.println( "tree = " + tree );
		System.out.println( "startingContext = " + startingContext );


		Hashtable env = new Hashtable();
		Vector replicas = new Vector();
		env.put(Context.INITIAL_CONTEXT_FACTORY,
		    "com.novell.service.nds.naming.NdsInitialContextFactory");
		env.put(Context.PROVIDER_URL, tree);

		InitialDirContext ctx = new InitialDirContext(env);
		NdsObject ref = (NdsObject) ctx.lookup( startingContext );
		// Each binding of the partition is taken as one replica, and its name is also used as the
		// server name for the version check.
		DirContext partition = ref.getPartition("");
		NamingEnumeration children = partition.listBindings("");
		while(children.hasMore())
        {
			Binding next = (Binding) children.next();

			// The Type attribute is read before the version check, so a failure here ends the
			// whole call even for replicas that would be left out.
			NdsInteger replicaType = (NdsInteger) ((DirContext) next.getObject()).getAttributes("",new String[]{"Type"}).get("Type").get();

			// Replicas whose server version cannot be read are kept, because is410Server returns
			// false on any exception.
			if( is410Server(next.getName()) == false )
			{
				replicas.addElement(next.getName() + ";" + replicaType.getInteger());
			}
        }
		children.close();
		partition.close();
		ref.close();
		ctx.close();

		return replicas;
	} // getReplicas()
//==================================================================================================================================

	/**
	 * This method determines if the server is a version 4.10 server.
	 *
	 * @param server String containing the server name
	 * @return boolean where true indicates a version 4.10 server.
	 */

	private static boolean is410Server( String server )
	{
		boolean is410 = false;

		// Only the part before the first dot is used as the server name: "SRV1.OU.O" becomes
		// "SRV1".
		int indexPos = server.indexOf( "." );
		if( indexPos != -1 )
		{
			server = server.substring( 0, indexPos );
		}

		System.out.println( "is410Server serverName = " + server );
		try
		{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.novell.service.server.ServerInitialContextFactory");
			env.put(Context.PROVIDER_URL, server);
			InitialDirContext ctx = new InitialDirContext(env);
			ServerDirContext hostdir = (ServerDirContext)
				ctx.lookup("");
			ServerVersions vers = (ServerVersionsImpl)
				hostdir.getAttributes("").get("ServerVersions").getAll().nextElement();
			hostdir.close();
			ctx.close();
			System.out.println("MajorVersion:" + vers.getMajorVersion());
			System.out.println("MinorVersion:" + vers.getMinorVersion());
			// Only exactly 4.10 matches; 4.11 or 5.0 returns false.
			if( (vers.getMajorVersion() == 4) && (vers.getMinorVersion() == 10) )
			{
				is410 = true;
			}
		}
		catch( Exception e )
		{
			System.out.println( "is410Server(): exception getting server version for server " + server );
		}

		return is410;
	} // is410Server()
//==================================================================================================================================
	/**
	 * Returns the part of the string before the first dot that is not
	 * escaped with a backslash, or the whole string if there is none.
	 *
	 * @param src Input string.
	 * @return The leading part of the string.
	 */

	private static String convert( String src )
	{
		int pos = 0;

		// A dot preceded by a backslash is skipped: "A\.B.C" becomes "A\.B".
		while( (pos = src.indexOf( '.', pos )) != -1)
		{
			if( src.charAt( pos-1 ) == '\\')
			{
				pos++;
			}
			else
			{
				src = src.substring( 0, pos );
				break;
			}
		}

		return src;

	} // convert()
//==================================================================================================================================
	/**
	 * This method gets the major version of a server.  
	 *
	 * @param server The server name.
	 *
	 * @return byte holding the server's major version, or 0 if it could
	 *	not be read.
	 */

	public static byte getServerVersion( String server )
	{
		// Zero is returned when the version cannot be read, so callers cannot tell it apart from a
		// real major version of 0.
		byte version = 0;

		System.out.println( "getServerVersion serverName = " + server );
		try
		{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.novell.service.server.ServerInitialContextFactory");
			env.put(Context.PROVIDER_URL, server);
			InitialDirContext ctx = new InitialDirContext(env);
			ServerDirContext hostdir = (ServerDirContext)
				ctx.lookup("");
			ServerVersions vers = (ServerVersionsImpl)
				hostdir.getAttributes("").get("ServerVersions").getAll().nextElement();
			hostdir.close();
			ctx.close();
			System.out.println("MajorVersion:" + vers.getMajorVersion());

			version = vers.getMajorVersion();
		}
		catch( Exception e )
		{
			System.out.println( "exception getting server version for server " + server );
		}

		return version;
	} // getServerVersion()
//==============================================================================================================================
	/**
	 * This method implements the quick sorting algorithm.
	 *
	 * @param a Vector of elements to sort
	 * @param l int indicating start index to sort
	 * @param r int Indicating end index to sort
	 */

	private static void vectorSort( Vector a, int l, int r )
	{
		Object vecKey;
		Object t;
		int i;
		int j;

		i = l;
		j = r;
		// An empty or one-element range is already sorted.
		if( l >= r )
		{
			return;
		}

		// The middle element is the pivot: l=0 and r=5 give index 2.
		vecKey = a.elementAt( (l+r)/2 );
		do
		{
			// Both scans stop on elements equal to the pivot, so equal keys get swapped and i and
			// j always cross.
			while( defaultCompare( a.elementAt( i ), vecKey ) < 0 )
			{
				i = i + 1;
			}
			while( defaultCompare( a.elementAt( j ), vecKey ) > 0 )
			{
				j = j - 1;
			}
			if( i <= j)
			{
				t = a.elementAt( i );
				a.setElementAt( a.elementAt( j ), i++);
				a.setElementAt( t, j-- );
			}
		}while( i <= j );

		// After the loop, [l..j] holds keys no greater than the pivot and [i..r] keys no smaller.
		if( l < j ) 
		{
			vectorSort( a, l, j );
		}

		if( i < r )
		{
			vectorSort( a, i, r );
		}
	} // vectorSort()
//==================================================================================================================================
	/**
	 * This method does a default comparison.
	 *
	 * @param firstElement Object to be compared with second object.
	 * @param secondElement Object to be compared with first object.
	 * @return int which is less than zero if firstElement < secondElement
	 * 	or greater than zero if firstElement > secondElement or is zero if
	 * 	firstElement == secondElement.
	 */

	private static int defaultCompare( java.lang.Object firstElement, java.lang.Object secondElement ) 
	{
		// Every element must be a Vector whose first item is a String; any other element makes the
		// cast fail.
		Vector object1 = (Vector ) firstElement;
		String str1 = (String) object1.elementAt(0);
		Vector object2 = (Vector ) secondElement;
		String str2 = (String) object2.elementAt(0);
		// The order follows the collator of the default locale, which is fixed when the class
		// loads.
		return col.compare( str1, str2 );
	} // defaultCompare()
//==============================================================================================================================

} // class TreeAndServerInfo
