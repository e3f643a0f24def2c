/*
 * An InstallException subclass, so a handler for that also catches a cancel.
 */
package com.novell.application.install.util;

/**
 * The user cancelled a prompt (a login or a disk request).
 */
public class InstallCancelException extends InstallException
{
	public InstallCancelException(String message)
	{
		super(message);
	}
}
