/*
 * Installs a node's files from a zip. install() ignores the target it is passed and resolves its
 * destination through the parent chain, normally to the product's Destination=. It then streams
 * each zip entry there, checks the status window for a cancel between entries and reports each
 * entry to it.
 */
package com.novell.application.install;

import com.novell.application.install.util.InstallException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The files of a node, kept in a zip file: installing the group copies its entries to the
 * destination.
 */
public class ZipFileGroup extends InstallNode
{
	private File zipFile;

	ZipFileGroup(File zipFile)
	{
		this.zipFile = zipFile;
		// Example: a group read from core.zip has the ID name core.zip.
		idName = zipFile.getName();
	}

	/**
	 * Copies the entries to the location, one status unit each.
	 * @return 0 when done, 1 when the install was cancelled
	 */
	public int nodeAddCustom(InstallLocation location) throws InstallException
	{
		// Outside a running wizard, or before finish() builds the status window, copying runs
		// without progress or cancel checks.
		InstallStatus status = Driver.getInstance() == null ? null : Driver.getInstance().getStatus();
		if (!location.getFileLocation().volumeExists())
			throw new InstallException("cannot copy to " + location.getFileLocation().getPath());
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zipFile.toPath())))
		{
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
			{
				// Checked before each entry; entries already written stay, and ASKING does not
				// pause the copy.
				if (status != null && status.getCancelStatus() == InstallStatus.CANCELLED)
					return 1;
				File target = location.getFileLocation().getFile(entry.getName());
				if (entry.isDirectory())
					target.mkdirs();
				else
				{
					target.getParentFile().mkdirs();
					// ZipInputStream reads end at the current entry, so only that entry's bytes
					// are copied; an existing file is replaced.
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// Directory entries count as units too.
				if (status != null)
					status.fileCopied(target.getName());
			}
			return 0;
		}
		catch (IOException e)
		{
			throw new InstallException(zipFile + ": " + e);
		}
	}

	public int install(InstallLocationProxy target) throws InstallException
	{
		// Uses the group's own inherited destination at index 0, not the target passed in.
		return nodeAddCustom(getDestinationLocation(0));
	}
}
