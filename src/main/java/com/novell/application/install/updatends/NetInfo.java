/*
 * Serializable list of NDSTree records keyed by tree name without regard to case; Profile reads
 * this object from updatends.dat and writes it back there.
 */
package com.novell.application.install.updatends;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * 
 *         NetInfo is the object that encapsulates all data used in this
 *         Profile.
 *  
 */
public class NetInfo implements Serializable
{

	private Vector		NDSTrees = new Vector(100, 10);

	public NetInfo()
	{
	}

	/**
	 * A tree whose name matches an existing one case-insensitively replaces it at the same index
	 * (adding ACME when acme sits at index 2 swaps index 2); otherwise it is appended, so names
	 * added here stay unique.
	 */
	public void addTreeData(NDSTree treeData)
	{
		int ii;
		int jj = NDSTrees.size();
		for (ii = 0; ii < jj; ii++)
		{
			// If we already have treeData, then delete old one.
			if (treeData.getTreeName().equalsIgnoreCase(((NDSTree) NDSTrees.elementAt(ii)).getTreeName()))
			{
				NDSTrees.removeElementAt(ii);
				NDSTrees.insertElementAt(treeData, ii);
				return;
			}
		}
		NDSTrees.addElement( treeData);
		return;
	}

	/**
	 * Removes the first case-insensitive match only; returns false when there is none.
	 */
	public boolean removeTreeData(String treeName)
	{
		boolean result = false;
		int ii;
		int jj = NDSTrees.size();
		for (ii = 0; ii < jj; ii++)
		{
			if (treeName.equalsIgnoreCase(((NDSTree) NDSTrees.elementAt(ii)).getTreeName()))
			{
				NDSTrees.removeElementAt(ii);
				result = true;
				break;
			}
		}
		return result;
	}

	public int getNDSTreeCount()
	{
		return NDSTrees.size();
	}

	public Vector getTreeNames()
	{
		int ii, jj;
		Vector treeNames = new Vector(100, 10);
		jj = NDSTrees.size();
		for (ii = 0; ii < jj; ii++)
		{
			treeNames.addElement(((NDSTree) NDSTrees.elementAt(ii)).getTreeName());
		}
		return treeNames;
	}

	/**
	 * Returns null when no tree matches; the loop does not stop early, so a later match would win,
	 * though addTreeData keeps names unique.
	 */
	public Vector getServerNames(String treeName)
	{
		int ii, jj;
		Vector serverNames = null;
		jj = NDSTrees.size();
		for (ii = 0; ii < jj; ii++)
		{
			// If we have treeName, then return requested servers
			if (treeName.equalsIgnoreCase(((NDSTree) NDSTrees.elementAt(ii)).getTreeName()))
			{
				serverNames = ((NDSTree) NDSTrees.elementAt(ii)).getServerNames();
			}
		}
		return serverNames;
	}
}
