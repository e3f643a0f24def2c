/*
 * Paints a fixed image at the panel's origin over its normal background, and asks layouts for 40
 * by 40 pixels.
 */
package com.novell.application.install.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that paints one image at its top left corner.
 */
public class FeImagePanel extends JPanel
{
	private Image image;

	public FeImagePanel(Image image)
	{
		this.image = image;
		setPreferredSize(new Dimension(40, 40));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The panel is the image observer, so it repaints as the image finishes loading.
		g.drawImage(image, 0, 0, this);
	}
}
