/*
 * Serializable record of one tree's name and an ordered list of NetWareServer entries, stored
 * inside NetInfo.
 */
package com.novell.application.install.updatends;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * 
 *         NDSTree is the object that encapsulates all data used in this
 *         Profile.
 *  
 */
public class NDSTree implements Serializable
{

	private Vector		Servers				= new Vector(10, 5);

	protected String	name;
	int					address;

	public NDSTree()
	{
	}

	public void addServerData(NetWareServer oServer)
	{
		Servers.addElement( oServer);
		return;
	}

	/**
	 * Removes only the first server whose name matches case-insensitively and returns false if
	 * none does; the break matters because the removal shifts later elements while jj keeps the
	 * old size.
	 */
	public boolean removeServerData(String serverName)
	{
		boolean result = false;
		int ii;
		int jj = Servers.size();
		for (ii = 0; ii < jj; ii++)
		{
			if (serverName.equalsIgnoreCase(((NetWareServer) Servers.elementAt(ii)).getServerName()))
			{
				Servers.removeElementAt(ii);
				result = true;
				break;
			}
		}
		return result;
	}

	public void setTreeName(String treeName)
	{
		name = treeName;
	}

	public String getTreeName()
	{
		return name;
	}

	/**
	 * Builds a new Vector of server names in insertion order, so changing it does not touch the
	 * stored list.
	 */
	public Vector getServerNames()
	{
		Vector servNames = new Vector(100, 10);
		int ii, jj;
		jj = Servers.size();
		for (ii = 0; ii < jj; ii++)
		{
			servNames.addElement(((NetWareServer) Servers.elementAt(ii)).getServerName());
		}
		return servNames;
	}
}
