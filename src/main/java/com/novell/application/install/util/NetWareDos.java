package com.novell.application.install.util;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * Files to and from a server's DOS partition: "C:\NWSERVER" is the folder DOS/C/NWSERVER of
 * the server under the network root. The other locations are FileLocation paths.
 */
public class NetWareDos
{
	private String server;

	/**
	 * @param connected how the server is reached; the stand-in network needs no choice
	 */
	public NetWareDos(String server, boolean connected)
	{
		this.server = server;
	}

	/**
	 * @param size not used: files are copied whole
	 * @return true when copied
	 */
	public boolean copyToDos(String fromDir, String fromName, String dosDir, String dosName, int size)
	{
		return new CopyEngine().copy(new FileLocation(fromDir), dos(dosDir), fromName, dosName) == 0;
	}

	/**
	 * @param size not used: files are copied whole
	 * @return true when copied
	 */
	public boolean copyFromDos(String dosDir, String dosName, String toDir, String toName, int size)
	{
		return new CopyEngine().copy(dos(dosDir), new FileLocation(toDir), dosName, toName) == 0;
	}

	/**
	 * @return the DOS folder the server started from, "C:\NWSERVER"
	 */
	public String getDosCurrentWorkingPath() throws InstallException
	{
		try
		{
			Attribute a = RemoteNLMProxy.open(server).getAttributes("").get("Startup Directory");
			if (a == null)
				throw new InstallException(server + " does not answer its startup directory");
			return String.valueOf(a.get());
		}
		catch (NamingException e)
		{
			throw new InstallException(server + ": " + e.getMessage());
		}
	}

	private FileLocation dos(String dir)
	{
		return new FileLocation(FileLocation.NETWARE + "Servers/" + server + "/DOS/" + dir.replace(':', '/'));
	}
}
