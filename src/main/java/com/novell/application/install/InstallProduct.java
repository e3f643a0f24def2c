package com.novell.application.install;

/**
 * A product the wizard installs: the top node of a profile.
 */
public class InstallProduct extends InstallNode
{
	/**
	 * Called once the product has been read from its profile, before initialize().
	 */
	public void postRead()
	{
	}
}
