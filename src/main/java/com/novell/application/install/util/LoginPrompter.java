/*
 * Shows a modal OK/Cancel box asking for a user and a context, then keeps the trimmed answer per
 * target in a static table. Every LoginPrompter in the JVM therefore asks only once per target.
 * Cancelling throws InstallCancelException and stores nothing, so the next call asks again.
 */
package com.novell.application.install.util;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the login (user and context) to a tree or server, once per tree or server in a run.
 * There are no passwords to check.
 */
public class LoginPrompter
{
	/**
	 * Keyed by the upper-cased target, so "fs1" and "FS1" share one answer. Because the table is
	 * static, answers last for the whole JVM and are shared across instances.
	 */
	private static Hashtable<String, String[]> logins = new Hashtable<>();

	private Frame frame;

	public LoginPrompter()
	{
		this(null);
	}

	public LoginPrompter(Frame frame)
	{
		this.frame = frame;
	}

	/**
	 * The login {user, context} to the tree or server target, asked the first time.
	 */
	public String[] login(String target) throws InstallCancelException
	{
		String[] login = logins.get(target.toUpperCase());
		if (login != null)
			return login;
		PropertiesMsgFile mf = new PropertiesMsgFile();
		JTextField user = new JTextField(20);
		JTextField context = new JTextField(20);
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel(mf.getMessage("LoginPrompter.Text", target)));
		panel.add(new JLabel(mf.getMessage("LoginPrompter.User")));
		panel.add(user);
		panel.add(new JLabel(mf.getMessage("LoginPrompter.Context")));
		panel.add(context);
		if (JOptionPane.showConfirmDialog(frame, panel, mf.getMessage("LoginPrompter.Title"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			throw new InstallCancelException("login to " + target + " cancelled");
		// Trimmed answers are stored even when they are empty, so an OK with blank fields is kept
		// like any other answer.
		login = new String[] { user.getText().trim(), context.getText().trim() };
		logins.put(target.toUpperCase(), login);
		return login;
	}
}
