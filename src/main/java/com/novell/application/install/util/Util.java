/*
 * Checks the start of the os.name property. Any name not starting with "Windows" in exactly that
 * case yields 0.
 */
package com.novell.application.install.util;

/**
 * Facts about the machine the install runs on.
 */
public class Util
{
	/**
	 * 1 on Windows, 0 on any other system.
	 */
	public static int getOStype()
	{
		return System.getProperty("os.name").startsWith("Windows") ? 1 : 0;
	}
}
