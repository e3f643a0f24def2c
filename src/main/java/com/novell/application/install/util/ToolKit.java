/*
 * A shared singleton. The panel manager, response file and log getters return whatever
 * Driver.getInstance() holds at the moment of the call. The message-file getter builds a new
 * PropertiesMsgFile on every call, so the default file is read again each time.
 */
package com.novell.application.install.util;

import com.novell.application.install.Driver;
import com.novell.application.install.PanelManager;

import java.awt.Font;

/**
 * Shared services of the install: the UI font, the default message file, and the running
 * wizard's panel manager, response file and log.
 */
public class ToolKit
{
	private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
	private static final ToolKit DEFAULT = new ToolKit();

	public static ToolKit getDefaultToolKit()
	{
		return DEFAULT;
	}

	public Font getFont()
	{
		return FONT;
	}

	public PropertiesMsgFile getMsgFile()
	{
		return new PropertiesMsgFile();
	}

	public PanelManager getPanelManager()
	{
		return Driver.getInstance().getPM();
	}

	public ResponseFile getResponseFile()
	{
		return Driver.getInstance().getResponseFile();
	}

	public InstallLog getLogFile()
	{
		return Driver.getInstance().getLogFile();
	}
}
