/*
 * Forms a wizard page. PanelManager reads the title, the help file and the panel name for the
 * title line, the Help button and the advanced page lookup. The wizard flag decides whether the
 * page takes part in the step order, and each on* hook answers true unless overridden.
 */
package com.novell.application.install;

import com.novell.application.install.util.ToolKit;

import java.awt.Font;

import javax.swing.JPanel;

/**
 * A page of the wizard. The panel manager calls onTop each time the page comes up, and onNext,
 * onBack or onCancel when the person presses that button; only true lets the wizard go on.
 */
public class PropertyPanel extends JPanel
{
	/** The default font of the pages. */
	protected Font font = new ToolKit().getFont();

	private String title;
	private String helpFile;
	private String panelName;
	/**
	 * When false, PanelManager skips the page both forward and back.
	 */
	private boolean displayableInWizard = true;
	private boolean displayableInCustomize = true;

	/**
	 * The panel name is the key for the page's advanced page; a null or empty help file disables
	 * Help.
	 */
	public PropertyPanel(String title, String helpFile, String panelName)
	{
		this.title = title;
		this.helpFile = helpFile;
		this.panelName = panelName;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getHelpFile()
	{
		return helpFile;
	}

	public void setHelpFile(String helpFile)
	{
		this.helpFile = helpFile;
	}

	public String getPanelName()
	{
		return panelName;
	}

	public boolean isDisplayableInWizard()
	{
		return displayableInWizard;
	}

	public void setDisplayableInWizard(boolean displayable)
	{
		displayableInWizard = displayable;
	}

	public void setDisplayableInCustomize(boolean displayable)
	{
		displayableInCustomize = displayable;
	}

	public void setDisplayable(boolean displayable)
	{
		setDisplayableInWizard(displayable);
		setDisplayableInCustomize(displayable);
	}

	/**
	 * @param forward true when the page is reached by Next (or is the first page)
	 */
	public void onTop(boolean forward)
	{
	}

	/**
	 * Returning false keeps the page on screen.
	 */
	public boolean onNext()
	{
		return true;
	}

	public boolean onBack()
	{
		return true;
	}

	public boolean onCancel()
	{
		return true;
	}
}
