/*
 * Loads a properties resource bundle for the install locale. The class loader searches the class
 * path, then the working folder, then the folder given to setFolder. A failed load leaves bundle
 * null, so every lookup then returns its key. Placeholders are replaced by plain text
 * substitution, not MessageFormat, so quotes and format types have no special meaning.
 */
package com.novell.application.install.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages read from a &lt;name&gt;.properties file found on the class path, else in the current
 * folder. A missing key returns the key itself; {0}, {1}, ... are replaced by the arguments.
 */
public class PropertiesMsgFile
{
	/** The message file with the wizard's own labels. */
	public static final String DEFAULT_FILE = "InstallMsg";

	/** A further folder searched after the current one (the launcher's deployment folder) */
	private static File folder;

	private ResourceBundle bundle;

	public PropertiesMsgFile()
	{
		this(DEFAULT_FILE);
	}

	public PropertiesMsgFile(String name)
	{
		this(new InstallLocale(), name, null);
	}

	public PropertiesMsgFile(InstallLocale locale, String name, Object unused)
	{
		// A name given with the .properties suffix has it stripped, because getBundle expects a
		// base name.
		if (name.endsWith(".properties"))
			name = name.substring(0, name.length() - ".properties".length());
		try
		{
			File current = new File(System.getProperty("user.dir"));
			// When no folder has been set, the working folder is listed twice so that the array
			// keeps the same shape.
			URL[] folders = { current.toURI().toURL(), (folder == null ? current : folder).toURI().toURL() };
			// Parent-first delegation is what puts the class path ahead of both folders.
			ClassLoader loader = new URLClassLoader(folders, PropertiesMsgFile.class.getClassLoader());
			bundle = ResourceBundle.getBundle(name, locale.getLocale(), loader,
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		}
		catch (MissingResourceException | MalformedURLException e)
		{
			// The failure is only reported, not thrown: the instance still works and answers each
			// key with the key itself.
			System.err.println("message file " + name + " not found");
		}
	}

	/**
	 * Message files are looked for in the folder too, after the class path and the current folder.
	 */
	public static void setFolder(File folder)
	{
		PropertiesMsgFile.folder = folder;
	}

	public String getMessage(String key)
	{
		try
		{
			return bundle == null ? key : bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}

	public String getMessage(String key, String arg)
	{
		return getMessage(key, new Object[] { arg });
	}

	public String getMessage(String key, Object[] args)
	{
		String message = getMessage(key);
		// Every occurrence of each placeholder is replaced by the string form of its argument. For
		// example, text "Login to {0}" with the argument "TREE" gives "Login to TREE", and a null
		// argument gives "null".
		for (int i = 0; args != null && i < args.length; i++)
			message = message.replace("{" + i + "}", String.valueOf(args[i]));
		return message;
	}
}
