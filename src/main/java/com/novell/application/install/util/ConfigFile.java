/*
 * Opens a text file in a server folder as a ConfigFileEditor that holds all of its lines in
 * memory. Callers change the lines and must call close to write them back, because nothing reaches
 * the file before that. open maps the server and folder onto a NETWARE server path, then checks
 * that the folder exists and, unless create is set, that the file exists too.
 */
package com.novell.application.install.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A text file on a server volume, read into lines when opened and written back by close().
 * Lines are numbered from 0.
 */
public abstract class ConfigFile
{
	/**
	 * Opens an existing file.
	 */
	public static ConfigFile open(String server, String dir, String name) throws InstallException
	{
		return open(server, dir, name, false);
	}

	/**
	 * @param server the server's name
	 * @param dir the folder with its volume, "SYS:\SYSTEM", "sys:system" or "SYS:/ETC"
	 * @param create true to start the file empty (made or rewritten by close), false to edit
	 *	the file that is there
	 */
	public static ConfigFile open(String server, String dir, String name, boolean create) throws InstallException
	{
		// "SYS:\SYSTEM" becomes ".../FileSystem/SYS/\SYSTEM"; netPath turns "\" into "/" and parts
		// drops the empty name, so it resolves like "SYS/SYSTEM".
		FileLocation folder = new FileLocation(FileLocation.NETWARE + "Servers/" + server + "/FileSystem/" + dir.replace(':', '/'));
		File file = folder.getFile(name);
		// The folder must exist even with create; the file must exist only when it is being
		// edited.
		if (!folder.getFile("").isDirectory() || !create && !file.isFile())
			throw new InstallException("cannot open " + name + " in " + server + "/" + dir);
		try
		{
			// ISO-8859-1 maps every byte to one char, so any content reads and writes back
			// unchanged (close uses the same charset). The lines are copied into an ArrayList so
			// the editor can insert into them.
			return new ConfigFileEditor(file, create ? new ArrayList<>() : new ArrayList<>(
				Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)));
		}
		catch (IOException e)
		{
			throw new InstallException("cannot read " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Adds the line at the end ("END", the only place callers name).
	 * @return 0
	 */
	public abstract int insertLine(String line, String where);

	/**
	 * @return the number of the first line holding text, ignoring case, or -1
	 */
	public abstract int search(String text);

	/**
	 * Writes the lines back to the file.
	 */
	public abstract void close();
}
