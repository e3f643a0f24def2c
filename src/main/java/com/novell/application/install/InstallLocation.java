/*
 * Wraps a FileLocation as an install source or destination, forwards path and server queries to
 * it, and works out the free space where its files go.
 */
package com.novell.application.install;

import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.RemoteNLMProxy;

import java.io.File;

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
	 * Free bytes where the location's files go; on a server, the free space of the volume as the
	 * server's "Volume Free" attribute gives it in megabytes ("SYS 2500").
	 */
	public long getDiskSpaceAvail() throws InstallException
	{
		String server = location.getServerName();
		if (server == null)
			return location.getFile("").getUsableSpace();
		File volume = location.getFile("");
		// Climbs until the parent is a folder named FileSystem (any case), so the volume is
		// FileSystem's child; without such a folder it stops at the top-most ancestor.
		while (volume.getParentFile() != null && !volume.getParentFile().getName().equalsIgnoreCase("FileSystem"))
			volume = volume.getParentFile();
		try
		{
			for (String free : new RemoteNLMProxy(server).getValues("Volume Free"))
			{
				String[] value = free.trim().split("\\s+");
				// Example: "SYS 2500" for volume SYS gives 2500 × 1024 × 1024 = 2,621,440,000
				// bytes; lines without exactly two tokens are skipped.
				if (value.length == 2 && value[0].equalsIgnoreCase(volume.getName()))
					return Long.parseLong(value[1]) * 1024 * 1024;
			}
		}
		catch (NumberFormatException e)
		{
			throw new InstallException(server + ": " + e);
		}
		// Also reached when the server lists no line for this volume.
		throw new InstallException("no free space known for " + volume.getName() + " on " + server);
	}
}
