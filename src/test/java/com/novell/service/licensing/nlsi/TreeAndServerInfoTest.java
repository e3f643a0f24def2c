/*
 * Writes a tree T whose root lists replicas as "server;number", and gives each server an OS
 * version. getReplicas must drop FS3, which runs 4.10, and keep 5.00 and 4.11 in their listed
 * order. The second call shows that an upper-case path ending below the root still gives the
 * root's replicas.
 */
package com.novell.service.licensing.nlsi;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeAndServerInfoTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void replicasLeaveOutServersOf410() throws Exception
	{
		File root = folder.getRoot();
		System.setProperty("netware.root", root.getPath());
		put(root, "Trees/T/.attributes", "Object Class: Tree Root\nReplica: FS1.O;0\nReplica: FS3.OU.O;1\nReplica: FS2.O;2");
		put(root, "Trees/T/O/.attributes", "Object Class: Organization");
		put(root, "Trees/T/O/OU/.attributes", "Object Class: Organizational Unit");
		put(root, "Servers/FS1/.attributes", "OS Version: 5.00");
		put(root, "Servers/FS2/.attributes", "OS Version: 4.11");
		put(root, "Servers/FS3/.attributes", "OS Version: 4.10");
		assertEquals("[FS1.O;0, FS2.O;2]", TreeAndServerInfo.getReplicas("netware://Trees/T").toString());
		assertEquals("[FS1.O;0, FS2.O;2]", TreeAndServerInfo.getReplicas("NETWARE://TREES/T/OU.O").toString());
	}

	private static void put(File root, String path, String text) throws Exception
	{
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text + "\n");
	}
}
