/*
 * Steps through the registered pages in order. current indexes the page list; show() sets the
 * frame's buttons and hands the page to WizardFrame. next() and back() use displayable() to skip
 * pages hidden from the wizard. Passing the last page calls Driver.finish(), and Cancel calls
 * Driver.end(). Advanced pages are kept apart, keyed by the page name, and never join the step
 * order. WizardFrame's buttons call these methods on the event thread.
 */
package com.novell.application.install;

import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import com.novell.application.install.ui.FeButton;

/**
 * Shows the products' pages in the order they were added, skipping those not displayable in
 * the wizard, and runs the Back, Next, Cancel, Help and Advanced buttons. Passing the last page
 * finishes the wizard.
 */
public class PanelManager
{
	private WizardFrame frame;
	private Vector<PropertyPanel> panels = new Vector<>();
	/** page name -> the page its Advanced button opens */
	private Map<String, PropertyPanel> advancedPanels = new HashMap<>();
	/**
	 * -1 until a page is shown, so getCurrentPanel() returns null before then.
	 */
	private int current = -1;

	PanelManager(WizardFrame frame)
	{
		this.frame = frame;
	}

	public void addPanel(String productId, PropertyPanel panel)
	{
		// Pages from every product form one sequence in the order they are added.
		panels.add(panel);
	}

	/**
	 * Makes panel the advanced page of the page named pageName.
	 */
	public void addPanel(String productId, String pageName, PropertyPanel panel)
	{
		// One advanced page per page name: a later add for the same name replaces the earlier one.
		advancedPanels.put(pageName, panel);
	}

	public JFrame getCurrentFrame()
	{
		return frame;
	}

	public PropertyPanel getCurrentPanel()
	{
		return current < 0 ? null : panels.elementAt(current);
	}

	public void setBackEnabled(boolean enabled)
	{
		frame.back.setEnabled(enabled);
	}

	public void setNextEnabled(boolean enabled)
	{
		frame.next.setEnabled(enabled);
	}

	public void setHelpEnabled(boolean enabled)
	{
		frame.help.setEnabled(enabled);
	}

	public void setAdvancedEnabled(boolean enabled)
	{
		frame.advanced.setEnabled(enabled);
	}

	public void setCancelVisible(boolean visible)
	{
		frame.cancel.setVisible(visible);
	}

	public void setNextLabel(String label)
	{
		frame.next.setText(label);
	}

	/**
	 * Shows the first page; without one the wizard finishes at once.
	 */
	void start()
	{
		// Example: with pages A (hidden) and B, B is shown first; when every page is hidden the
		// wizard finishes without showing one.
		int first = displayable(0, 1);
		if (first < 0)
			Driver.getInstance().finish();
		else
			show(first, true);
	}

	public void next()
	{
		// A page that returns false keeps the wizard on it.
		if (!getCurrentPanel().onNext())
			return;
		// No displayable page after this one means the last page was passed.
		int next = displayable(current + 1, 1);
		if (next < 0)
			Driver.getInstance().finish();
		else
			show(next, true);
	}

	public void back()
	{
		int previous = displayable(current - 1, -1);
		// onBack() is asked only when an earlier displayable page exists.
		if (previous >= 0 && getCurrentPanel().onBack())
			show(previous, false);
	}

	public void cancel()
	{
		// Before any page is shown the wizard ends at once; afterwards the page's onCancel() can
		// keep it open.
		if (getCurrentPanel() == null || getCurrentPanel().onCancel())
			Driver.getInstance().end();
	}

	public void help()
	{
		// The help file is a class-path resource under /help/; when it is missing, the button does
		// nothing.
		URL page = PanelManager.class.getResource("/help/" + getCurrentPanel().getHelpFile());
		if (page != null)
			WizardFrame.showPage(page, getCurrentPanel().getTitle());
	}

	/**
	 * Opens the current page's advanced page in a modal dialog; OK calls its onNext().
	 */
	public void advanced()
	{
		// Looked up by the current page's name, as addPanel(productId, pageName, panel) stored it.
		PropertyPanel panel = advancedPanels.get(getCurrentPanel().getPanelName());
		PropertiesMsgFile mf = new PropertiesMsgFile();
		JDialog dialog = new JDialog(frame, panel.getTitle(), true);
		FeButton ok = new FeButton(mf.getMessage("FeButton.Ok"));
		FeButton cancel = new FeButton(mf.getMessage("FeButton.Cancel"));
		ActionListener press = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel closes without asking the page; OK closes only when onNext() returns
				// true.
				if (e.getSource() == cancel || panel.onNext())
					dialog.dispose();
			}
		};
		ok.addActionListener(press);
		cancel.addActionListener(press);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		panel.onTop(true);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(frame.getSize());
		dialog.setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks until the page is closed.
		dialog.setVisible(true);
	}

	private int displayable(int from, int step)
	{
		// step is 1 forward or -1 back. Example: from 3 going back, with page 2 hidden and page 1
		// shown, the result is 1; running past either end gives -1.
		for (int i = from; i >= 0 && i < panels.size(); i += step)
			if (panels.elementAt(i).isDisplayableInWizard())
				return i;
		return -1;
	}

	private void show(int index, boolean forward)
	{
		current = index;
		PropertyPanel panel = panels.elementAt(index);
		PropertiesMsgFile mf = new PropertiesMsgFile();
		// Back is enabled only when an earlier displayable page exists, and Next reads Finish on
		// the last displayable page.
		setBackEnabled(displayable(index - 1, -1) >= 0);
		// Next is re-enabled on every show; a page that needs it off must turn it off in onTop(),
		// which runs after.
		setNextEnabled(true);
		setNextLabel(mf.getMessage(displayable(index + 1, 1) < 0 ? "Wizard.Finish" : "Wizard.Next"));
		setCancelVisible(true);
		String help = panel.getHelpFile();
		setHelpEnabled(help != null && !help.isEmpty());
		setAdvancedEnabled(advancedPanels.containsKey(panel.getPanelName()));
		panel.onTop(forward);
		frame.setPage(panel);
	}
}
