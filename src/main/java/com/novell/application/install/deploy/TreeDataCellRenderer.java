/*
 * Renders each row of the deploy tree as a label. The text comes from the node's toString, and the
 * icon from any TreeInformationInterface user object. The static fields carry the selection state
 * and tree background from getTreeCellRendererComponent to the paint that follows.
 */
package com.novell.application.install.deploy;

import com.novell.application.install.util.ToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Handles the display of the tree leaves and branches and the selected state
 */

public class TreeDataCellRenderer extends JLabel  implements TreeCellRenderer
{
	protected static boolean 	selected;
	protected static Color 		backgroundColor;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		selected = sel;
		backgroundColor = tree.getBackground();
		setFont( ((new ToolKit()).getFont()) );

		setText( value.toString() );

		// The cast requires tree nodes to be DefaultMutableTreeNode instances, which is what
		// TreeInformation.getTreeRoot builds.
		Object o = ((DefaultMutableTreeNode)value).getUserObject();
		if (o instanceof TreeInformationInterface) 
		{
			setIcon(((TreeInformationInterface)o).getIcon());
		}

		return this;
	}


	public void paint( Graphics g )
   	{
		// The background is filled before super.paint, so the label text and icon are drawn over
		// the selection colour.
		g.setColor( selected ? SystemColor.activeCaption : backgroundColor  );
		setForeground(selected ? SystemColor.textHighlightText : SystemColor.textText);
		g.fillRect(0, 0, getWidth()+5, getHeight()-1);
		super.paint( g );
	}

}
