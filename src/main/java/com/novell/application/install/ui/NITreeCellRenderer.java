/*
 * Lets the default renderer set colours and selection, then replaces the caption, icon and tool
 * tip from the node's NITreeData when the value is a DefaultMutableTreeNode holding one; any other
 * value keeps the default look.
 */
package com.novell.application.install.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a node's NITreeData: its caption, icon and tool tip.
 */
public class NITreeCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean focus)
	{
		// Called first so its defaults are in place before they are overwritten.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
		Object data = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		if (data instanceof NITreeData)
		{
			setText(((NITreeData) data).getName());
			setIcon(((NITreeData) data).getIcon());
			setToolTipText(((NITreeData) data).getToolTip());
		}
		return this;
	}
}
