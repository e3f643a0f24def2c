package com.novell.application.install;

/**
 * A product's profile cannot be read.
 */
public class ProfileException extends Exception
{
	public ProfileException(String message)
	{
		super(message);
	}
}
