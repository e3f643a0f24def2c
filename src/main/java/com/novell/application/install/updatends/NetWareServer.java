/*
 * Serializable holder for one server's name and ID, plus fields describing its NDS partition.
 */
package com.novell.application.install.updatends;

import java.io.Serializable;

/**
 * 
 *
 *         NetWareServer is the object that encapsulates the data associated
 *         with a server.
 *  
 */
public class NetWareServer implements Serializable
{
	protected String	name;
	private int			id;
	private int			ipAddress;
	private int			ipxAddress;
	private boolean		hasNDSPartition;
	private int			partitionType;

	public NetWareServer()
	{
	}

	public String getServerName()
	{
		return name;
	}

	public void setServerName(String serverName)
	{
		this.name = serverName;
	}

	public int getServerID()
	{
		return id;
	}

	public void setServerID(int idVal)
	{
		this.id = idVal;
	}

	/**
	 * Returns -1 when hasNDSPartition is false, otherwise partitionType.
	 */
	public int getPartitionType(int idVal)
	{
		if (hasNDSPartition)
			return partitionType;
		else
			return -1;
	}
}
