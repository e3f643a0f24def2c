/*
 * An install product whose children are the selectable products. It registers a typical page and a
 * custom choice page, and can select a named set of its children. The choice page rebuilds its
 * check boxes each time it comes on top, so they show whatever selection the typical or web choice
 * left. Each box writes its state straight back to its child node.
 */
package com.novell.application.install.server.cobra;

import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The server install: a typical, web or custom choice of the products (the child nodes of its
 * profile). Typical and Web select the nodes of the profile's "default" or "web" set; Custom
 * shows a page with one check box per node.
 */
public class CobraInstallNode extends InstallProduct
{
	static final long serialVersionUID = 1L;

	/** "default", "web", or null for a custom choice */
	public transient String productSelection;
	/** The custom choice page, shown only for Custom */
	public transient PropertyPanel choicePanel;

	public void registerSettingsPanels(PanelManager pm)
	{
		PropertiesMsgFile mf = new PropertiesMsgFile(new InstallLocale(), "CobraInstall", null);
		choicePanel = new PropertyPanel(mf.getMessage("ChoicePanel.Title"), "typicalpanel.html", "choice") {
			// Rebuilt on every showing because a set choice may have changed the children's
			// selection since the last one; removeAll drops the previous boxes first.
			public void onTop(boolean forward)
			{
				removeAll();
				for (int i = 0; i < getChildCount(); i++)
				{
					InstallNode node = (InstallNode) getChild(i);
					JCheckBox box = new JCheckBox(node.getIDName(), node.isSelected());
					box.addItemListener(new ItemListener()
					{
						public void itemStateChanged(ItemEvent e)
						{
							node.setSelected(box.isSelected());
						}
					});
					add(box);
				}
			}
		};
		// One column, with as many rows as there are children.
		choicePanel.setLayout(new GridLayout(0, 1));
		pm.addPanel(getIDName(), new TypicalPanel(this));
		pm.addPanel(getIDName(), choicePanel);
	}

	public boolean selectTypicalProducts()
	{
		return selectSet("default");
	}

	public boolean selectWebProducts()
	{
		return selectSet("web");
	}

	/**
	 * Selects the nodes of the set and no others.
	 * @return false when the profile names no node for the set
	 */
	private boolean selectSet(String set)
	{
		// Every child is set, so children outside the set are deselected too; found turns true
		// once any child ends up selected.
		boolean found = false;
		for (int i = 0; i < getChildCount(); i++)
		{
			InstallNode node = (InstallNode) getChild(i);
			node.setSelected(node.isInSet(set));
			found |= node.isSelected();
		}
		return found;
	}
}
