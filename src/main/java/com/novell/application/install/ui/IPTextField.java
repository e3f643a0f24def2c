/*
 * A 15-column text field whose isValid checks the text against a dotted IPv4 pattern; when
 * setValidMsg turns the check on, losing focus with failing text opens a message box.
 */
package com.novell.application.install.ui;

import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A field for an IP address in dotted form. isValid() tells whether it holds one (an empty field
 * holds none and is valid); with the validation message on, leaving the field with anything
 * else says so.
 */
public class IPTextField extends JTextField
{
	private boolean validMsg;

	public IPTextField()
	{
		super(15);
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				if (validMsg && !isValid())
				{
					PropertiesMsgFile mf = new PropertiesMsgFile();
					new MessageBox((Frame) SwingUtilities.getAncestorOfClass(Frame.class, IPTextField.this),
						mf.getMessage("IPTextField.Title"), mf.getMessage("IPTextField.Invalid", getText()));
				}
			}
		});
	}

	public void setValidMsg(boolean on)
	{
		validMsg = on;
	}

	public boolean isValid()
	{
		// Swing asks before the field has a document, while it is being built.
		return getDocument() == null ? super.isValid() : getText().trim().matches("|((25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(?!$)|$)){4}");
	}
}
