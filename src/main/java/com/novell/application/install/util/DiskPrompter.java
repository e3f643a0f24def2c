/*
 * Shows a question box naming the path, with OK and Cancel, and reports which button was pressed;
 * FileLocation.validate calls it again for as long as a local folder is missing.
 */
package com.novell.application.install.util;

import java.awt.Frame;

/**
 * Asks for the disk that holds a missing location.
 */
public class DiskPrompter
{
	/**
	 * Owner of the message box; null when built with no frame.
	 */
	private Frame frame;

	public DiskPrompter()
	{
		this(null);
	}

	public DiskPrompter(Frame frame)
	{
		this.frame = frame;
	}

	/**
	 * Asks for the disk holding path; true when the user put it in (OK), false on Cancel.
	 */
	public boolean prompt(String path)
	{
		PropertiesMsgFile mf = new PropertiesMsgFile();
		MessageBox box = new MessageBox(frame, mf.getMessage("DiskPrompter.Title"), mf.getMessage("DiskPrompter.Text", path),
			MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_QUESTION);
		int button = box.display();
		box.dispose();
		return button == MessageBox.OK_BUTTON;
	}
}
