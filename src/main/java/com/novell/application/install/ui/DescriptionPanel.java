/*
 * A Swing panel with a titled border around it; the title is set once, when the panel is built.
 */
package com.novell.application.install.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel framed by a line with its title.
 */
public class DescriptionPanel extends JPanel
{
	public DescriptionPanel(String title)
	{
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
