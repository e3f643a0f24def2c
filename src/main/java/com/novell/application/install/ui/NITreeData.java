/*
 * A holder for a tree node's caption, icon and tool tip, which NITreeCellRenderer reads, plus an
 * object the node stands for. The icon is fixed when it is built, while the caption, tool tip and
 * object can change; the tool tip and object start as null.
 */
package com.novell.application.install.ui;

import javax.swing.ImageIcon;

/**
 * What a tree node shows (caption, icon and tool tip) and the object it stands for.
 */
public class NITreeData
{
	private String name;
	private ImageIcon icon;
	private String toolTip;
	private Object userObject;

	public NITreeData(String name, ImageIcon icon)
	{
		this.name = name;
		this.icon = icon;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public String getToolTip()
	{
		return toolTip;
	}

	public void setToolTip(String toolTip)
	{
		this.toolTip = toolTip;
	}

	public Object getUserObject()
	{
		return userObject;
	}

	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}
}
