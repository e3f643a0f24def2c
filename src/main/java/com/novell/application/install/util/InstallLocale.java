/*
 * Captures the default locale when the instance is made; later changes to the default do not show
 * through it.
 */
package com.novell.application.install.util;

import java.util.Locale;

/**
 * The locale the install messages are shown in: the default locale of the machine.
 */
public class InstallLocale
{
	private Locale locale = Locale.getDefault();

	public Locale getLocale()
	{
		return locale;
	}
}
