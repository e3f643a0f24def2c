/*
 * Holds an INI-style file in memory as ordered maps from sections to keys. initialize replaces the
 * contents from disk, the get and put methods work on the maps, and save rewrites the whole file
 * unless it was opened read-only. getFirstEntry and getNextEntry share one iterator field. Walking
 * two sections at once therefore interferes, and adding a key to the section being walked makes
 * the next step throw ConcurrentModificationException.
 */
package com.novell.application.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A response file: "[Section]" lines, each followed by its "Key=Value" lines. Lines starting
 * with ';' or '#' are comments. Sections and keys keep the order of the file.
 */
public class ResponseFile
{
	private File file;
	private boolean readOnly;
	private Map<String, Map<String, String>> sections = new LinkedHashMap<>();
	private Iterator<String> entries;

	public ResponseFile(String path)
	{
		file = new File(path.replace('\\', File.separatorChar));
	}

	/**
	 * Reads the file. A missing file is created empty when create is true and an error
	 * otherwise. A read-only response file is never saved.
	 */
	public void initialize(boolean create, boolean readOnly) throws IOException
	{
		this.readOnly = readOnly;
		sections.clear();
		// A missing file with create false falls through to FileReader, which throws
		// FileNotFoundException.
		if (!file.exists() && create)
			return;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			// Key lines before the first header are ignored, because section stays null until a
			// header is seen. A line such as "=x" is dropped because eq must be above 0, and a
			// repeated key keeps its last value.
			Map<String, String> section = null;
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				// Lines are trimmed first, so indented headers and keys are still recognised and
				// values lose their outer spaces.
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = new LinkedHashMap<>();
					// A repeated header replaces the earlier section, dropping the keys read under
					// it.
					sections.put(line.substring(1, line.length() - 1).trim(), section);
				}
				else if (section != null && eq > 0 && !line.startsWith(";") && !line.startsWith("#"))
					section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	public String getString(String section, String key)
	{
		Map<String, String> entries = sections.get(section);
		return entries == null ? null : entries.get(key);
	}

	public void putString(String section, String key, String value)
	{
		Map<String, String> entries = sections.get(section);
		if (entries == null)
		{
			entries = new LinkedHashMap<>();
			sections.put(section, entries);
		}
		entries.put(key, value);
	}

	/**
	 * The first key of the section, or null when it has none; getNextEntry() goes on from it.
	 */
	public String getFirstEntry(String section)
	{
		Map<String, String> keys = sections.get(section);
		entries = keys == null ? null : keys.keySet().iterator();
		return getNextEntry();
	}

	public String getNextEntry()
	{
		return entries != null && entries.hasNext() ? entries.next() : null;
	}

	/**
	 * Removes the section. A section that is not there is an error only when mustExist is true.
	 */
	public boolean deleteSection(String section, boolean mustExist)
	{
		// Returns true when the section was removed, and also when it was absent and mustExist is
		// false.
		return sections.remove(section) != null || !mustExist;
	}

	public void save() throws IOException
	{
		if (readOnly)
			return;
		try (PrintWriter out = new PrintWriter(new FileWriter(file)))
		{
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet())
			{
				// Comments and the original spacing are not kept: each section is written as its
				// header, then its keys, then a blank line.
				out.println("[" + section.getKey() + "]");
				for (Map.Entry<String, String> entry : section.getValue().entrySet())
					out.println(entry.getKey() + "=" + entry.getValue());
				out.println();
			}
		}
	}
}
