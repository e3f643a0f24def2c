/*
 * Reads the JVM's user.dir property, which is the working folder the process was launched from.
 */
package com.novell.application.install.util;

/**
 * Routines the install takes from the machine it runs on.
 */
public class NINativeRoutines
{
	/**
	 * The folder the install was started in, where its product files are.
	 */
	public String getCurrentDirectory()
	{
		return System.getProperty("user.dir");
	}
}
