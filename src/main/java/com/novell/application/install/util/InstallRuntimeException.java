/*
 * An unchecked exception that carries only a message string, with no cause, passed straight to
 * RuntimeException.
 */
package com.novell.application.install.util;

/**
 * An install failure thrown from a step that cannot declare checked exceptions.
 */
public class InstallRuntimeException extends RuntimeException
{
	public InstallRuntimeException(String message)
	{
		super(message);
	}
}
