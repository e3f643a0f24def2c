/*
 * A fixed 340x120 dialog holding one multi-line message with a 15-pixel margin. It is centred on
 * its owner, or on the screen when there is none.
 */
package com.novell.application.install.util;

import com.novell.application.install.ui.MultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

/**
 * A wait box shown at once without blocking; the caller disposes of it when the work is done.
 */
public class PleaseWaitBox extends JDialog
{
	public PleaseWaitBox(String title, String message)
	{
		this(null, title, message, false);
		// The public constructor always builds a non-modal box, so showing it here returns at
		// once.
		setVisible(true);
	}

	PleaseWaitBox(Frame owner, String title, String message, boolean modal)
	{
		super(owner, title, modal);
		MultiLineLabel text = new MultiLineLabel(message);
		text.setBorder(new EmptyBorder(15, 15, 15, 15));
		getContentPane().add(text, BorderLayout.CENTER);
		// Closing is ignored by default; PleaseWaitAction switches this to dispose when closing is
		// allowed.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(340, 120);
		setLocationRelativeTo(owner);
	}
}
