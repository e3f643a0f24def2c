/*
 * Checked exception with only a message; this package wraps naming and I/O failures in it by their
 * text.
 */
package com.novell.application.install.util;

/**
 * A failure of an install step that the caller is expected to handle.
 */
public class InstallException extends Exception
{
	public InstallException(String message)
	{
		super(message);
	}
}
