/*
 * Forms the install tree. Driver links nodes with addChild(), which sets the parent used by the
 * source and destination lookups. install() walks the selected children in order and stops at the
 * first nonzero result.
 */
package com.novell.application.install;

import com.novell.application.install.util.InstallException;

import java.util.Arrays;
import java.util.Vector;

/**
 * An install object with children, a selection, the named sets it belongs to, and source and
 * destination locations. A node without a location of its own uses its parent's.
 */
public class InstallNode extends InstallObject implements InstallContainer
{
	/**
	 * Only InstallNodes are added, and install() casts each child to InstallNode.
	 */
	Vector<InstallObject> children = new Vector<>();
	InstallNode parent;
	String sets = "";
	InstallLocation source;
	InstallLocation destination;
	/**
	 * Nodes start selected, so every node installs unless it is unselected.
	 */
	private boolean selected = true;

	public InstallObject getChild(int index)
	{
		return children.elementAt(index);
	}

	public int getChildCount()
	{
		return children.size();
	}

	void addChild(InstallNode child)
	{
		child.parent = this;
		children.add(child);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void unSetSelected()
	{
		setSelected(false);
	}

	/**
	 * Whether the profile lists the node in the named set (its "Sets=" list).
	 */
	public boolean isInSet(String name)
	{
		// Example: Sets="Typical, Custom" splits into Typical and Custom, so isInSet("Custom") is
		// true; the match is case-sensitive.
		return Arrays.asList(sets.split("\\s*,\\s*")).contains(name);
	}

	public InstallLocation getSourceLocation(boolean inherited)
	{
		// With inherited false the node's own source is returned, possibly null; with true the
		// lookup climbs to the nearest ancestor that has a source.
		return source != null || !inherited || parent == null ? source : parent.getSourceLocation(true);
	}

	public InstallLocation getDestinationLocation(int index) throws InstallException
	{
		// Climbs to the nearest ancestor with a destination; only index 0 exists, and a root
		// without a destination throws.
		if (destination == null && parent != null)
			return parent.getDestinationLocation(index);
		if (destination == null || index != 0)
			throw new InstallException("no destination " + index + " for " + getIDName());
		return destination;
	}

	/**
	 * Installs the selected children; a product that overrides this installs its nodes itself.
	 * @return 0 when done, 1 when cancelled
	 */
	public int install(InstallLocationProxy target) throws InstallException
	{
		int result = 0;
		// A nonzero child result (1 for cancelled) stops the loop, so later children are not
		// installed; unselected children are passed over.
		for (int i = 0; result == 0 && i < getChildCount(); i++)
			if (((InstallNode) getChild(i)).isSelected())
				result = ((InstallNode) getChild(i)).install(target);
		return result;
	}
}
