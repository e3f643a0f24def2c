/*
 * Limits what can be typed or pasted to hexadecimal digits, eight chars in total, by filtering
 * every insert at the document of an 8-column field.
 */
package com.novell.application.install.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A field for an IPX network number: up to eight hexadecimal digits.
 */
public class IPXTextField extends JTextField
{
	public IPXTextField()
	{
		super(new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				// An insert that breaks either rule is dropped whole, not cut down to fit.
				if (text.matches("[0-9a-fA-F]*") && getLength() + text.length() <= 8)
					super.insertString(offset, text, attributes);
			}
		}, "", 8);
	}
}
