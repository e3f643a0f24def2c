/*
 * Keeps the lines of one file in a list numbered from 0 and edits them in place: search, readLine
 * and isCommentLine find lines, insertLine and writeLine change them, and close writes the list
 * back. Only classes in this package can construct it, and ConfigFile.open does so. An insert
 * shifts every later line, so a number found by search before an insert at or above it then points
 * one line too early.
 */
package com.novell.application.install.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The lines of a ConfigFile, found, read and changed by number. A line starting with "#", ";"
 * or "REM" is a comment.
 */
public class ConfigFileEditor extends ConfigFile
{
	private File file;
	private List<String> lines;

	ConfigFileEditor(File file, List<String> lines)
	{
		this.file = file;
		this.lines = lines;
	}

	public int insertLine(String line, String where)
	{
		// where is ignored: the line is always appended and 0 is returned, not the new line's
		// number.
		lines.add(line);
		return 0;
	}

	/**
	 * Puts the line before line number at (at the end when at is past it).
	 */
	public void insertLine(String line, int at)
	{
		// at is clamped: -3 inserts at 0, and 10 on a four-line file appends at 4.
		lines.add(Math.min(Math.max(at, 0), lines.size()), line);
	}

	/**
	 * Replaces line number at.
	 */
	public void writeLine(String line, int at)
	{
		// Unlike insertLine, at is not clamped; outside 0 to size-1 the list throws
		// IndexOutOfBoundsException.
		lines.set(at, line);
	}

	/**
	 * @return line number at, or null past the end
	 */
	public String readLine(int at)
	{
		return at >= 0 && at < lines.size() ? lines.get(at) : null;
	}

	public boolean isCommentLine(int at)
	{
		// Trimmed and upper-cased, so "  rem x" and ";x" are comments, while "REMARK" is not,
		// because REM must stand alone or be followed by a space.
		String line = readLine(at).trim().toUpperCase();
		return line.startsWith("#") || line.startsWith(";") || line.equals("REM") || line.startsWith("REM ");
	}

	public int search(String text)
	{
		return search(text, 0);
	}

	/**
	 * @return the number of the first line from line number from on that holds text, ignoring
	 *	case, or -1
	 */
	public int search(String text, int from)
	{
		for (int i = Math.max(from, 0); i < lines.size(); i++)
			if (lines.get(i).toUpperCase().contains(text.toUpperCase()))
				return i;
		return -1;
	}

	/**
	 * @return the number of the first line from line number from on whose first words are
	 *	words, or -1
	 */
	public int search(String[] words, int from, boolean ignoreCase)
	{
		for (int i = Math.max(from, 0); i < lines.size(); i++)
		{
			// Splits on runs of whitespace after trimming, so words {"LOAD","NFS"} with ignoreCase
			// match "  load   nfs x". A blank line splits to one empty word.
			String[] line = lines.get(i).trim().split("\\s+");
			boolean match = line.length >= words.length;
			for (int w = 0; match && w < words.length; w++)
				match = ignoreCase ? line[w].equalsIgnoreCase(words[w]) : line[w].equals(words[w]);
			if (match)
				return i;
		}
		return -1;
	}

	public void close()
	{
		// Every line ends in "\n", so the file always ends with a newline, and line endings that
		// readAllLines dropped come back as "\n".
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append(line).append('\n');
		try
		{
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		catch (IOException e)
		{
			// A write failure is only printed; the caller is not told.
			System.err.println("cannot write " + file + ": " + e);
		}
	}
}
