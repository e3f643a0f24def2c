/*
 * List cell renderer for the server names. It sets the font and text for each cell and records
 * whether that cell is selected. paint then fills a selection-coloured or white background before
 * the label draws its text.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.util.ToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ServerListRenderer extends JLabel
                   implements ListCellRenderer
{
	/**
	 * Static, so one flag is shared by all instances; paint reads the value left by the most
	 * recent getListCellRendererComponent call.
	 */
	protected static boolean selected;

	public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String s = (String)value;

    ToolKit tk = new ToolKit();
		Font f = tk.getFont();
    this.setFont(f);
    this.setText(s);

    this.selected = isSelected;

    return this;
	}

  public void paint(Graphics g)
  {
		if (selected)
    {
    	g.setColor(SystemColor.activeCaption);
    	this.setForeground(Color.white);
    }
    else
    {
			this.setForeground(Color.black);
    	g.setColor(Color.white);
    }

    g.fillRect(0, 0, this.getWidth() + 5,  this.getHeight() - 1);

    super.paint(g);
  }
}
