package com.novell.application.install.util;

/**
 * Something whose entries a Browser shows: it names the type of each entry.
 */
public interface Browsable
{
	/**
	 * The type of the entry name ("Tree", "Organizational Unit", "Server", "Volume", "Directory",
	 * "File", ...).
	 */
	String getType(String name) throws InstallException;
}
