/*
 * A read-only, unfocusable, transparent text area with word wrapping and the look-and-feel's label
 * font, so it reads as a label that wraps.
 */
package com.novell.application.install.ui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps at word boundaries over as many lines as it needs.
 */
public class MultiLineLabel extends JTextArea
{
	public MultiLineLabel()
	{
		this("");
	}

	public MultiLineLabel(String text)
	{
		super(text);
		setEditable(false);
		setFocusable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(false);
		setFont(UIManager.getFont("Label.font"));
	}
}
