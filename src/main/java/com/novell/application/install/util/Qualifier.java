package com.novell.application.install.util;

/**
 * Picks the entries a Browser shows.
 */
public interface Qualifier
{
	/**
	 * Whether the entry name of b is shown.
	 */
	boolean qualify(Browsable b, String name) throws InstallException;

	/**
	 * What may be chosen, shown above the entries (null or "" for nothing).
	 */
	String getQualifierDescription(String name);
}
