/*
 * The base of every install object: it holds the ID name and gives empty hooks for subclasses to
 * override.
 */
package com.novell.application.install;

import java.io.Serializable;

/**
 * Something the wizard installs, with the hooks it calls: initialize, registerSettingsPanels,
 * then, after the last page, saveSettingsToResponseFile, applySettings and preInstallValidate.
 */
public class InstallObject implements Serializable, Cloneable
{
	/**
	 * Set by Driver from Name= for products and nodes, and to the zip's file name for
	 * ZipFileGroup.
	 */
	String idName;

	public String getIDName()
	{
		return idName;
	}

	public void initialize()
	{
	}

	public void registerSettingsPanels(PanelManager pm)
	{
	}

	public void saveSettingsToResponseFile()
	{
	}

	public void applySettings()
	{
	}

	public void preInstallValidate(InstallLocationProxy target)
	{
	}
}
