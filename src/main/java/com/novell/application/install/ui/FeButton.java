/*
 * A plain Swing button showing its text; it adds no behaviour of its own.
 */
package com.novell.application.install.ui;

import javax.swing.JButton;

/**
 * A push button of the install's pages and dialogs.
 */
public class FeButton extends JButton
{
	public FeButton(String text)
	{
		super(text);
	}
}
