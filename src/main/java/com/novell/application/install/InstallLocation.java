package com.novell.application.install;

import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;

/**
 * A source or destination of an install: a FileLocation path.
 */
public class InstallLocation implements InstallLocationProxy
{
	private FileLocation location;

	public InstallLocation(String path)
	{
		location = new FileLocation(path);
	}

	public FileLocation getFileLocation()
	{
		return location;
	}

	public String getServerName()
	{
		return location.getServerName();
	}

	public void setPath(String path)
	{
		location.setPath(path);
	}

	/**
	 * Free bytes where the location's files go.
	 */
	public long getDiskSpaceAvail() throws InstallException
	{
		return location.getFile("").getUsableSpace();
	}
}
