package com.novell.application.install;

import java.io.Serializable;

/**
 * Something the wizard installs, with the hooks it calls: initialize, registerSettingsPanels,
 * then, after the last page, saveSettingsToResponseFile, applySettings, preInstallValidate and
 * install.
 */
public class InstallObject implements Serializable, Cloneable
{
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

	/**
	 * @return 0 when done
	 */
	public int install(InstallLocationProxy target)
	{
		return 0;
	}
}
