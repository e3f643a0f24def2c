/*
 * Maps a server's DOS folder names onto FileLocation folders under the network root and copies
 * single files with CopyEngine, counting a zero result as success. The startup folder comes from
 * the server's reported "Startup Directory" value, read through RemoteNLMProxy.
 */
package com.novell.application.install.util;

import java.util.List;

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
		// Only the first reported value is used. A new proxy, and with it a new context to the
		// server, is opened on every call.
		List<String> values = new RemoteNLMProxy(server).getValues("Startup Directory");
		if (values.isEmpty())
			throw new InstallException(server + " does not answer its startup directory");
		return values.get(0);
	}

	private FileLocation dos(String dir)
	{
		// Only ':' is turned into '/', so the drive letter becomes the first folder below DOS. All
		// other characters of dir pass through unchanged.
		return new FileLocation(FileLocation.NETWARE + "Servers/" + server + "/DOS/" + dir.replace(':', '/'));
	}
}
