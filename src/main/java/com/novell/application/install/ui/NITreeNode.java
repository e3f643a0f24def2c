/*
 * A DefaultMutableTreeNode built around an NITreeData; addChild takes only other NITreeNodes and
 * appends each one last.
 */
package com.novell.application.install.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node whose user object is its NITreeData.
 */
public class NITreeNode extends DefaultMutableTreeNode
{
	public NITreeNode(NITreeData data)
	{
		super(data);
	}

	public void addChild(NITreeNode child)
	{
		add(child);
	}
}
