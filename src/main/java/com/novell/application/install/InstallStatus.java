/*
 * Shows a modeless progress dialog that the install thread drives while the event thread answers
 * Cancel. ZipFileGroup calls fileCopied() for each entry and polls getCancelStatus() between
 * entries. The Cancel button sets ASKING while a modal Yes/No box is open, then sets CANCELLED or
 * goes back to RUNNING. The shared flag is volatile because the two threads use it.
 */
package com.novell.application.install;

import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * The progress window of an install: a message, a bar of units, and Cancel, which asks to
 * confirm. Each copied file is one unit unless the product counts its units itself.
 */
public class InstallStatus extends JDialog
{
	public static final int RUNNING = 0;
	public static final int ASKING = 1;
	public static final int CANCELLED = 2;

	private JLabel message = new JLabel(" ");
	private JProgressBar bar = new JProgressBar();
	private boolean countFiles = true;
	/**
	 * Written on the event thread and read by the install thread, hence volatile.
	 */
	private volatile int cancelStatus = RUNNING;

	InstallStatus(Frame owner)
	{
		// Not modal, so it does not block the wizard frame that owns it.
		super(owner, new PropertiesMsgFile().getMessage("InstallStatus.Title"), false);
		PropertiesMsgFile mf = new PropertiesMsgFile();
		FeButton cancel = new FeButton(mf.getMessage("FeButton.Cancel"));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Set before the question box opens; readers stop only on CANCELLED, so copying
				// goes on while the question is pending.
				cancelStatus = ASKING;
				MessageBox box = new MessageBox(owner, getTitle(), mf.getMessage("InstallStatus.CancelQuestion"),
					MessageBox.BUTTONS_YESNO, MessageBox.ICON_QUESTION);
				// Any answer other than Yes, including closing the box, returns to RUNNING.
				cancelStatus = box.display() == MessageBox.YES_BUTTON ? CANCELLED : RUNNING;
				box.dispose();
			}
		});
		JPanel content = new JPanel(new BorderLayout(10, 10));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(message, BorderLayout.NORTH);
		content.add(bar, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// The window's close box does nothing; only Cancel can stop the install.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(400, 140);
		setLocationRelativeTo(owner);
	}

	/**
	 * The product counts its own units: copied files no longer add to the bar.
	 */
	public void disableChangeStatusIncrementing()
	{
		countFiles = false;
	}

	public void setTotalUnits(int units)
	{
		// The bar starts at 0; example: setTotalUnits(50) followed by 50 calls to fileCopied fills
		// it. Without this call the JProgressBar default maximum of 100 applies.
		bar.setMaximum(units);
	}

	public void updateMessage(String text)
	{
		message.setText(text);
	}

	public void incrementStatus(int units)
	{
		// The progress bar model clamps the value at its maximum, so extra units do not overflow
		// the bar.
		bar.setValue(bar.getValue() + units);
	}

	void fileCopied(String name)
	{
		// After disableChangeStatusIncrementing(), copies change neither the message nor the bar.
		if (countFiles)
		{
			updateMessage(name);
			incrementStatus(1);
		}
	}

	/**
	 * @return ASKING while the person decides whether to cancel, CANCELLED once cancelled
	 */
	public int getCancelStatus()
	{
		return cancelStatus;
	}
}
