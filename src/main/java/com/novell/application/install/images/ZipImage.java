/*
 * Finds an image resource by name, first relative to a given class and then relative to ZipImage,
 * and hands its URL to the default AWT toolkit.
 */
package com.novell.application.install.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * The install's images, read from this package on the class path.
 */
public class ZipImage
{
	public Image getImage(String name)
	{
		return getImage(ZipImage.class, name);
	}

	/**
	 * The image beside the class, else the install's image of that name.
	 */
	public Image getImage(Class owner, String name)
	{
		URL url = owner.getResource(name);
		if (url == null)
			url = ZipImage.class.getResource(name);
		// A name neither class resolves gives null instead of an image.
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
