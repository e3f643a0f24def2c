/*
 * Copies single files between FileLocations, resolving each name through getFile and replacing any
 * existing target. The string overloads build locations from folder paths and end in the
 * four-argument copy. Failures come back as 1 with a message on stderr, not as an exception. The
 * one exception is the three-argument form, which throws when its source folder is missing.
 */
package com.novell.application.install.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files between locations (see FileLocation for the path forms); a folder is not copied.
 * Missing destination folders are made below a server volume that is there. Each copy returns 0
 * when done and 1 when it failed.
 */
public class CopyEngine
{
	public int copy(FileLocation from, FileLocation to, String fromName, String toName)
	{
		File source = from.getFile(fromName);
		File target = to.getFile(toName);
		try
		{
			// A folder or a missing source fails here, and the catch below turns that into 1.
			if (!source.isFile())
				throw new FileNotFoundException(source.getPath());
			// volumeExists is true for local and tree paths; for a server path it needs the server
			// and volume folders, so mkdirs never makes them.
			if (!to.volumeExists())
				throw new FileNotFoundException(target.getPath());
			// If mkdirs fails, Files.copy throws and the copy returns 1.
			target.getParentFile().mkdirs();
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		}
		catch (IOException e)
		{
			System.err.println("copy to " + target + " failed: " + e);
			return 1;
		}
	}

	public int copy(String fromName, String toName, String fromDir, String toDir)
	{
		// Takes the names first and the folders after, the reverse of the order of the locations
		// and names above.
		return copy(new FileLocation(fromDir), new FileLocation(toDir), fromName, toName);
	}

	/**
	 * @throws InstallException when the source folder is not there
	 */
	public int copy(String name, String fromDir, String toDir) throws InstallException
	{
		if (!new FileLocation(fromDir).getFile("").isDirectory())
			throw new InstallException("no folder " + fromDir);
		return copy(name, name, fromDir, toDir);
	}
}
