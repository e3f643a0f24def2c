/*
 * Gives indexed access to an install object's children.
 */
package com.novell.application.install;

/**
 * An install object that holds child objects.
 */
public interface InstallContainer
{
	InstallObject getChild(int index);

	int getChildCount();
}
