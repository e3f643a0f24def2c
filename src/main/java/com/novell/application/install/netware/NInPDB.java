/*
 * Holds a server's product list in memory, finds one product's line by its first word, lets the
 * caller change that entry's version and description, and writes the whole list back. Calls go
 * open, getProductInfo, the setters, then updateProductInfo. getProductInfo needs the lines that
 * open reads. close drops those lines, so a later update returns 1. The position of the line found
 * is kept in index from the lookup until the write.
 */
package com.novell.application.install.netware;

import com.novell.application.install.util.FileLocation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The product database of a server: PRODUCTS.DAT in its SYS:SYSTEM, a text file with one
 * product a line, "NAME VERSION DESCRIPTION" ("NLS 5.0.2 Novell Licensing Services"). Each
 * method returning int gives 0 when done.
 */
public class NInPDB
{
	private File file;
	private List<String> lines;
	/** the line of the product looked up, -1 for a new one */
	private int index;
	private String name;
	private String version = "";
	private String description = "";

	public NInPDB(String server)
	{
		// Only the path is fixed here; nothing is read until open.
		file = new FileLocation(FileLocation.NETWARE + "Servers/" + server + "/FileSystem/SYS/SYSTEM")
			.getFile("PRODUCTS.DAT");
	}

	/**
	 * Reads the database.
	 */
	public int open()
	{
		try
		{
			lines = Files.readAllLines(file.toPath());
			return 0;
		}
		catch (IOException e)
		{
			return 1;
		}
	}

	/**
	 * Looks up the product; later calls read and set its entry, a new one when it is not there.
	 * @return 0 when the product is there
	 */
	public int getProductInfo(String product)
	{
		name = product;
		version = "";
		description = "";
		// Searching from the last line back means a product listed twice matches its last line. A
		// miss leaves index at -1, which updateProductInfo takes as a new entry to append.
		for (index = lines.size() - 1; index >= 0; index--)
		{
			// At most three fields, so the description keeps its inner spaces; a blank line splits
			// to one empty field and matches no non-empty product.
			String[] fields = lines.get(index).trim().split("\\s+", 3);
			if (fields[0].equalsIgnoreCase(product))
			{
				version = fields.length > 1 ? fields[1] : "";
				description = fields.length > 2 ? fields[2] : "";
				return 0;
			}
		}
		return 1;
	}

	public String getStringProductVersion()
	{
		return version;
	}

	public void setProductVersion(String version)
	{
		this.version = version;
	}

	public void setProductDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Writes the entry of the product looked up to the database.
	 */
	public int updateProductInfo()
	{
		if (lines == null || name == null)
			return 1;
		// trim drops the trailing spaces when the version or description is empty.
		String line = (name + " " + version + " " + description).trim();
		if (index < 0)
		{
			index = lines.size();
			lines.add(line);
		}
		else
			lines.set(index, line);
		try
		{
			Files.write(file.toPath(), lines);
			return 0;
		}
		catch (IOException e)
		{
			return 1;
		}
	}

	public int close()
	{
		lines = null;
		return 0;
	}
}
