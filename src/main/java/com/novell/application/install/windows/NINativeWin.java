/*
 * Reads a variable from the JVM's environment through System.getenv; the name is passed through
 * exactly as given.
 */
package com.novell.application.install.windows;

/**
 * Routines the install takes from the machine's operating system.
 */
public class NINativeWin
{
	/**
	 * The value of the variable in the install's environment, or null when it is not set.
	 */
	public String getEnvironmentVariable(String name)
	{
		return System.getenv(name);
	}
}
