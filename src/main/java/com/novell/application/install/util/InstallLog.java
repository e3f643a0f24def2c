/*
 * Appends each entry as one line to the named file, opening and closing the file for every entry
 * so no writer stays open between calls. Both writeLogFile forms join their numeric levels with
 * spaces and pass them to write.
 */
package com.novell.application.install.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends one line per entry to the install log file.
 */
public class InstallLog
{
	private String fileName;

	public InstallLog(String fileName)
	{
		this.fileName = fileName;
	}

	public void writeLogFile(Object source, int category, int severity, String message)
	{
		// The levels appear as "category severity", for example "[2 1]".
		write(source, category + " " + severity, message);
	}

	public void writeLogFile(Object source, int category, int type, int severity, String message)
	{
		write(source, category + " " + type + " " + severity, message);
	}

	/**
	 * synchronized on the instance, so lines from threads sharing one log do not interleave. A
	 * line holds the date, the levels in brackets, the source's class name and the message; a
	 * write failure goes only to stderr.
	 */
	private synchronized void write(Object source, String levels, String message)
	{
		String name = source == null ? "" : source.getClass().getName();
		try (PrintWriter out = new PrintWriter(new FileWriter(fileName, true)))
		{
			out.println(new Date() + " [" + levels + "] " + name + ": " + message);
		}
		catch (IOException e)
		{
			System.err.println("install log: " + e.getMessage());
		}
	}
}
