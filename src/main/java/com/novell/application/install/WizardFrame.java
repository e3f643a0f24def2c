/*
 * Lays out the wizard's window, sends every button press to its PanelManager and shows one page at
 * a time under a bold title. PanelManager changes the buttons through the package-visible fields.
 * The static showPage() gives a separate HTML viewer, used for Help and by the deploy launcher.
 */
package com.novell.application.install;

import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The wizard's window: the page title, the current page, and the Back, Next, Cancel, Help and
 * Advanced buttons.
 */
public class WizardFrame extends JFrame
{
	/**
	 * Loaded once, when the class is loaded, and shared by every frame.
	 */
	private static final PropertiesMsgFile MF = new PropertiesMsgFile();

	final FeButton back = new FeButton(MF.getMessage("Wizard.Back"));
	final FeButton next = new FeButton(MF.getMessage("Wizard.Next"));
	final FeButton cancel = new FeButton(MF.getMessage("FeButton.Cancel"));
	final FeButton help = new FeButton(MF.getMessage("Wizard.Help"));
	final FeButton advanced = new FeButton(MF.getMessage("Wizard.Advanced"));
	private JLabel title = new JLabel(" ");
	private JPanel page = new JPanel(new BorderLayout());

	final PanelManager pm = new PanelManager(this);

	WizardFrame(String name)
	{
		super(name);
		ActionListener press = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the five buttons get this listener, so any other source is Advanced.
				if (e.getSource() == back)
					pm.back();
				else if (e.getSource() == next)
					pm.next();
				else if (e.getSource() == cancel)
					pm.cancel();
				else if (e.getSource() == help)
					pm.help();
				else
					pm.advanced();
			}
		};
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Right-aligned, left to right: Advanced, Help, Back, Next, Cancel.
		for (FeButton button : new FeButton[] { advanced, help, back, next, cancel })
		{
			button.addActionListener(press);
			buttons.add(button);
		}
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		title.setBorder(new EmptyBorder(10, 10, 10, 10));
		page.setBorder(new EmptyBorder(0, 10, 0, 10));
		getContentPane().add(title, BorderLayout.NORTH);
		getContentPane().add(page, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Closing the window takes the same path as Cancel, so the page's onCancel() can keep the
		// wizard open.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				pm.cancel();
			}
		});
		setSize(640, 480);
		setLocationRelativeTo(null);
	}

	void setPage(PropertyPanel panel)
	{
		title.setText(panel.getTitle());
		// Clearing first keeps a single page; revalidate and repaint are needed after changing the
		// children of a visible container.
		page.removeAll();
		page.add(panel, BorderLayout.CENTER);
		page.revalidate();
		page.repaint();
	}

	/**
	 * Shows an HTML page in a window of its own; its links open in the same window.
	 */
	public static void showPage(URL url, String title)
	{
		JEditorPane view = new JEditorPane();
		view.setEditable(false);
		view.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// Only clicks follow a link; hovering does not.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					load(view, e.getURL());
			}
		});
		// A page that fails to load shows its error text in the view instead of throwing.
		load(view, url);
		JFrame window = new JFrame(title);
		window.getContentPane().add(new JScrollPane(view));
		window.setSize(600, 450);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	private static void load(JEditorPane view, URL url)
	{
		try
		{
			view.setPage(url);
		}
		catch (IOException e)
		{
			view.setText(url + ": " + e.getMessage());
		}
	}
}
