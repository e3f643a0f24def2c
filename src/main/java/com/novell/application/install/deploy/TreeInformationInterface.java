package com.novell.application.install.deploy;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Defines the interface for the TreeInformation structures. . this is used 
 * by the deploy application so that a generic enough tree renderer, tree 
 * model and tree controller can be used by the application
 * The data structure has a name, description and a vector of sub ordinate 
 * structures, and represents the tree structure
 */

public interface TreeInformationInterface 
{
	/**
	 * Every tree level implements this, so one renderer and one set of lookups serve all nodes.
	 * Getters that do not apply to a level return null.
	 */
	public abstract String getName();

	public abstract String getDescription();

	public abstract String toString();

	public abstract ImageIcon getIcon();
    	
    public abstract boolean isLeaf();
     
    public abstract Vector getSubordinateVector();

    public abstract String getType();

    public abstract String getFileName();

    public abstract String getInputRspFileName();

    public abstract String getProfile();

}
