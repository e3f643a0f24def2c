/*
 * Shows a modal dialog with a tree that fills in as it is expanded, holding directory trees,
 * servers and a local root, and writes the path of the entry the user picks into the FileLocation
 * it was built with. The constructor builds the three top nodes through add, which filters each
 * entry by the location's Qualifier and the foldersOnly flag. browse then walks down from the top,
 * loading each node it passes so that the location's current path is preselected, and blocks until
 * the dialog closes. Expanding a node loads its children once through load, which lists the node's
 * own FileLocation and passes each name to add. OK is enabled only while a node is selected, and
 * actionPerformed relies on that.
 */
package com.novell.application.install.util;

import com.novell.application.install.ui.FeButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A modal tree to pick a location from. The top level is "Novell Directory Services" (the
 * trees), "Netware Servers" and "Local Files"; it opens down to the location's current path and
 * shows only the entries the location's Qualifier accepts. OK sets the location's path to the
 * chosen entry, Cancel leaves it.
 */
public class Browser implements ActionListener, TreeSelectionListener, TreeWillExpandListener
{
	/**
	 * The browsed location: browse reads its path, OK overwrites it, and its getType and Qualifier
	 * decide what add shows.
	 */
	private FileLocation loc;
	private boolean foldersOnly;
	private JDialog dialog;
	private JTree tree;
	private DefaultTreeModel model;
	/**
	 * Hidden root (setRootVisible false) holding no Entry; browse and add compare nodes against it
	 * by identity instead of reading a user object.
	 */
	private DefaultMutableTreeNode top = new DefaultMutableTreeNode();
	private FeButton ok;

	public Browser(FileLocation loc, Frame frame)
	{
		this(loc, frame, null);
	}

	public Browser(FileLocation loc, Frame frame, String title)
	{
		this(loc, frame, title, false);
	}

	/**
	 * With foldersOnly, files are not shown.
	 */
	public Browser(FileLocation loc, Frame frame, String title, boolean foldersOnly)
	{
		PropertiesMsgFile mf = new PropertiesMsgFile();
		this.loc = loc;
		this.foldersOnly = foldersOnly;
		dialog = new JDialog(frame, title == null ? mf.getMessage("Browser.Title") : title, true);
		// With asksAllowsChildren true, a node shows an expand handle by its allowsChildren flag,
		// which add sets false only for "File" entries, so a folder looks expandable before it is
		// loaded.
		model = new DefaultTreeModel(top, true);
		// At the top level add hands the qualifier and getType the name (NDS, SERVERS, LOCAL), not
		// the path. Only the first of File.listRoots() is offered as the local root.
		add(top, FileLocation.NDS, FileLocation.NETWARE + "Trees");
		add(top, FileLocation.SERVERS, FileLocation.NETWARE + "Servers");
		add(top, FileLocation.LOCAL, File.listRoots()[0].getPath());
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeWillExpandListener(this);
		tree.addTreeSelectionListener(this);

		// The qualifier describes what may be picked, given the current path; the label appears
		// only when that text is non-empty.
		String description = loc.getQualifier() == null ? null : loc.getQualifier().getQualifierDescription(loc.getPath());
		if (description != null && description.length() > 0)
		{
			JLabel label = new JLabel(description);
			label.setBorder(new EmptyBorder(5, 5, 5, 5));
			dialog.getContentPane().add(label, BorderLayout.NORTH);
		}
		dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ok = new FeButton(mf.getMessage("FeButton.Ok"));
		ok.setEnabled(false);
		ok.addActionListener(this);
		buttons.add(ok);
		FeButton cancel = new FeButton(mf.getMessage("FeButton.Cancel"));
		cancel.addActionListener(this);
		buttons.add(cancel);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(400, 450);
		dialog.setLocationRelativeTo(frame);
	}

	/**
	 * Shows the tree, opened down to the location's path, and returns when it is closed.
	 */
	public void browse()
	{
		String target = loc.getPath() == null ? "" : loc.getPath();
		target = clean(target.regionMatches(true, 0, FileLocation.NETWARE, 0, FileLocation.NETWARE.length()) ? target : loc.netPath());
		if (target.startsWith("file:///"))
			target = target.substring("file://".length());
		DefaultMutableTreeNode node = top;
		// Each pass finds the child of the current node that leads to target, then loads it so
		// that its own children exist for the next pass. The loop stops at the deepest match.
		for (DefaultMutableTreeNode next = child(top, target); next != null; next = child(node, target))
		{
			node = next;
			load(node);
		}
		// When nothing matched (for example an empty path, where child returns null at once),
		// nothing is selected and OK stays disabled.
		if (node != top)
		{
			TreePath path = new TreePath(node.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
		// The dialog is modal, so this blocks until actionPerformed disposes it.
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only OK copies the Entry's path, as built and not cleaned, into the location; Cancel
		// only disposes.
		if (e.getSource() == ok)
			loc.setPath(((Entry) ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject()).path);
		dialog.dispose();
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		ok.setEnabled(tree.getSelectionPath() != null);
	}

	public void treeWillExpand(TreeExpansionEvent e)
	{
		// Loads before the expansion so the node's children are in place when the tree shows them;
		// the loaded flag makes later expansions cost nothing.
		load((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
	}

	public void treeWillCollapse(TreeExpansionEvent e)
	{
	}

	/**
	 * Adds the entries of the node's location, once.
	 */
	private void load(DefaultMutableTreeNode node)
	{
		Entry entry = (Entry) node.getUserObject();
		if (entry.loaded)
			return;
		// The flag is set before listing, so a listing that fails is not retried on later
		// expansions and the node keeps whatever add managed to attach.
		entry.loaded = true;
		// A bare FileLocation with no prompters or qualifier lists the entry; the browsed
		// location's qualifier is applied in add.
		FileLocation at = new FileLocation(entry.path);
		try
		{
			for (Enumeration names = at.list(); names.hasMoreElements();)
			{
				String name = (String) names.nextElement();
				add(node, name, at.childPath(name));
			}
		}
		catch (InstallException e)
		{
			System.err.println(e.getMessage());
		}
		// Tells the model the node's children changed; without this, nodes added after the tree
		// was shown would not be drawn.
		model.nodeStructureChanged(node);
	}

	/**
	 * Adds the entry if the qualifier accepts it (by its name at the top level, else its path).
	 */
	private void add(DefaultMutableTreeNode parent, String name, String path)
	{
		// Top-level entries are judged by name because their paths are not FileLocation paths that
		// getType understands.
		String key = parent == top ? name : path;
		try
		{
			String type = loc.getType(key);
			// A file becomes a leaf (allowsChildren false) and is dropped entirely with
			// foldersOnly. If getType throws, the entry is skipped and only a message is printed.
			if ((loc.getQualifier() == null || loc.getQualifier().qualify(loc, key)) && !(foldersOnly && type.equals("File")))
				parent.add(new DefaultMutableTreeNode(new Entry(name, path), !type.equals("File")));
		}
		catch (InstallException e)
		{
			System.err.println(e.getMessage());
		}
	}

	/**
	 * The shown entry of node at or above target, or null.
	 */
	private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String target)
	{
		// An empty target matches no child, so browse stays at the top.
		for (int i = 0; i < node.getChildCount() && target.length() > 0; i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			// Entry paths are cleaned like target, so neither case nor slash style affects the
			// match.
			if (leadsTo(clean(((Entry) child.getUserObject()).path), target))
				return child;
		}
		return null;
	}

	/**
	 * Whether target is at or below node: below in the path, or an object whose dotted name ends
	 * with the container's.
	 */
	private static boolean leadsTo(String node, String target)
	{
		if (target.equals(node) || target.startsWith(node + "/"))
			return true;
		int cut = node.lastIndexOf('/') + 1;
		String[] names = target.substring(Math.min(cut, target.length())).split("/");
		return node.startsWith(FileLocation.NETWARE + "trees/") && node.split("/").length == 5
			&& target.startsWith(node.substring(0, cut)) && names[0].endsWith("." + node.substring(cut));
	}

	/**
	 * For example "SYS:\ETC\" becomes "sys:/etc": lower case, "/" between names and no trailing
	 * "/".
	 */
	private static String clean(String path)
	{
		String p = path.replace('\\', '/').toLowerCase();
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	/**
	 * A shown entry: its name, its path, and whether its entries were added.
	 */
	private static class Entry
	{
		/**
		 * Shown text, through toString, which JTree uses to draw the node.
		 */
		String name;
		/**
		 * The full location path, in the form childPath built it.
		 */
		String path;
		/**
		 * Set by load, so the entry's children are added only once.
		 */
		boolean loaded;

		Entry(String name, String path)
		{
			this.name = name;
			this.path = path;
		}

		public String toString()
		{
			return name;
		}
	}
}
