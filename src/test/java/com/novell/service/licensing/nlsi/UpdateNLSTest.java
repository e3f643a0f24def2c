/*
 * Runs the licensing wizard from deploy/data/nls.profile end to end against a file-based network
 * in a temporary folder. It then checks what the install left: NLSLSP.NLM, product and attribute
 * files, and the preferred tree. setUp writes the network-wide Preferred Tree OTHER and
 * organization O. Each test adds servers and the root's replicas, then calls search(). Dialogs
 * raised during the install are answered in the order the test expects them, and Gui.waitForEnd
 * waits for the install to end before any file is checked.
 */
package com.novell.service.licensing.nlsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licensing update from deploy/data/nls.profile, as the wizard runs it, on a tree T whose
 * root partition holds the replicas each test lists, in order.
 */
public class UpdateNLSTest
{
	@Rule
	public TemporaryFolder network = new TemporaryFolder();

	private String userDir = System.getProperty("user.dir");
	private PanelManager pm;

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("netware.root", network.getRoot().getPath());
		write(".attributes", "Preferred Tree: OTHER\n");
		write("Trees/T/O/.attributes", "Object Class: Organization\n");
	}

	@After
	public void restoreUserDir()
	{
		System.setProperty("user.dir", userDir);
	}

	private void write(String path, String text) throws IOException
	{
		write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	private void write(String path, byte[] data) throws IOException
	{
		File file = new File(network.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	private String read(String path) throws IOException
	{
		File file = new File(network.getRoot(), path);
		// A missing file reads as "", so a contains check on it fails instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	private boolean exists(String path)
	{
		return new File(network.getRoot(), path).exists();
	}

	/** A module file whose header gives the version. */
	private void nlm(String server, String name, int major, int minor, int revision) throws IOException
	{
		// 64 bytes in little-endian order: the header text, then major, minor and revision as
		// ints. The rest stays zero.
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		b.put("NetWare Loadable Module\u001a\0\0VeRsIoN#".getBytes(StandardCharsets.ISO_8859_1));
		b.putInt(major).putInt(minor).putInt(revision);
		write("Servers/" + server + "/FileSystem/SYS/SYSTEM/" + name, b.array());
	}

	/** A server of the given OS version and SYS free space (MB) in T's organization O. */
	private void server(String name, String os, int freeMB) throws IOException
	{
		// Each server gets its OS version, its free space on SYS in MB, and NLSTRAP.NLM as a
		// loaded module. The first test checks that NLSTRAP is gone after the update.
		write("Servers/" + name + "/.attributes", "Tree: T\nOS Version: " + os + "\nVolume Free: SYS " + freeMB
			+ "\nLoaded Module: NLSTRAP.NLM\n");
		// An empty PRODUCTS.DAT lists no licensing product. FS2's row in the first test shows
		// 0.0.0 for it.
		write("Servers/" + name + "/FileSystem/SYS/SYSTEM/PRODUCTS.DAT", "");
		write("Servers/" + name + "/FileSystem/SYS/SYSTEM/AUTOEXEC.NCF", "MOUNT ALL\n");
		write("Trees/T/O/" + name + "/.attributes", "Object Class: Server\n");
	}

	private void replicas(String... lines) throws Exception
	{
		// For ("A", "B") this writes "Replica: A\nReplica: B\n" under the Tree Root class line.
		write("Trees/T/.attributes", "Object Class: Tree Root\nReplica: " + String.join("\nReplica: ", lines) + "\n");
	}

	/** Starts the wizard and searches T's organization, which brings up the list page. */
	private void search() throws Exception
	{
		new Driver("deploy/data/nls.profile", null);
		// user.dir is changed only after the Driver has been given the profile path.
		System.setProperty("user.dir", new File("deploy/data").getAbsolutePath());
		Driver.getInstance().start();
		pm = Driver.getInstance().getPM();
		// The first text field of the first page takes the container to search. next() then brings
		// up the server list.
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JTextField.class, f -> true).setText("netware://Trees/T/O"));
		Gui.run(pm::next);
	}

	private boolean updated(String server)
	{
		// A server counts as updated once NLSLSP.NLM is in its SYS:SYSTEM.
		return exists("Servers/" + server + "/FileSystem/SYS/SYSTEM/NLSLSP.NLM");
	}

	@Test
	public void updatesTheTickedServers() throws Exception
	{
		server("FS1", "5.00", 500);
		write("Servers/FS1/FileSystem/SYS/SYSTEM/PRODUCTS.DAT", "NLS 5.0.1 Licensing Services\n");
		server("FS2", "4.11", 500);
		nlm("FS2", "DS.NLM", 6, 20, 0);
		nlm("FS2", "CLIB.NLM", 5, 0, 0);
		write("Servers/FS2/FileSystem/SYS/PUBLIC/WIN32/NLS32.DLL", "");
		// FS3 is listed as a replica but has no server files, and the table shows only two rows.
		replicas("FS1.O;0", "FS2.O;1", "FS3.O;2");
		search();
		JTable table = Gui.find(pm.getCurrentPanel(), JTable.class, t -> true);
		assertEquals(2, table.getRowCount());
		// Columns: server name, installed licensing version, ticked. FS1's version comes from its
		// PRODUCTS.DAT line; FS2's empty file gives 0.0.0.
		assertEquals("FS1 5.0.1 true", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " " + table.getValueAt(0, 2));
		assertEquals("FS2 0.0.0 true", table.getValueAt(1, 0) + " " + table.getValueAt(1, 1) + " " + table.getValueAt(1, 2));
		Gui.run(pm::next);
		Gui.waitForEnd();

		assertTrue(read(".attributes").contains("Preferred Tree: OTHER"));
		assertTrue(read("Trees/T/.attributes").contains("Schema Extension: Licensing Services"));
		// FS1's existing line is raised to 5.0.2 with its text kept. FS2, which had no product
		// line, gets a new one.
		assertEquals("NLS 5.0.2 Licensing Services\n", read("Servers/FS1/FileSystem/SYS/SYSTEM/PRODUCTS.DAT"));
		assertEquals("NLS 5.0.2 Novell Licensing Services\n", read("Servers/FS2/FileSystem/SYS/SYSTEM/PRODUCTS.DAT"));
		for (String s : new String[] { "FS1", "FS2" })
		{
			assertTrue(s, updated(s));
			assertTrue(s, read("Trees/T/O/LSP_" + s + "/.attributes").contains("Host Server: " + s + ".O"));
			String attributes = read("Servers/" + s + "/.attributes");
			assertTrue(s, attributes.contains("Loaded Module: NLSLSP.NLM"));
			assertFalse(s, attributes.contains("NLSTRAP"));
		}
		// Only FS2, on 4.11, loses NLS32.DLL and gains LOAD NLSLSP in AUTOEXEC.NCF and the WINNT
		// files. FS1 on 5.00 gets none of them.
		assertFalse(exists("Servers/FS2/FileSystem/SYS/PUBLIC/WIN32/NLS32.DLL"));
		assertTrue(read("Servers/FS2/FileSystem/SYS/SYSTEM/AUTOEXEC.NCF").contains("LOAD NLSLSP"));
		assertTrue(exists("Servers/FS2/FileSystem/SYS/PUBLIC/WINNT/NLS/RUSSKI/NLSRESNT.DLL"));
		assertFalse(exists("Servers/FS1/FileSystem/SYS/PUBLIC/WINNT"));
	}

	@Test
	public void skipsServersBelowTheModuleMinimums() throws Exception
	{
		server("FS1", "4.11", 500);
		// FS1 passes with DS 5.99.0 and CLIB 4.11.14. FS2 fails on DS 5.98.9, and FS3 fails on
		// CLIB 4.11.13. The replica order FS2, FS3, FS1 makes the DS box come before the CLIB box.
		nlm("FS1", "DS.NLM", 5, 99, 0);
		nlm("FS1", "CLIB.NLM", 4, 11, 14);
		server("FS2", "4.11", 500);
		nlm("FS2", "DS.NLM", 5, 98, 9);
		server("FS3", "4.11", 500);
		nlm("FS3", "DS.NLM", 6, 0, 0);
		nlm("FS3", "CLIB.NLM", 4, 11, 13);
		replicas("FS2.O;1", "FS3.O;1", "FS1.O;0");
		search();
		Gui.run(pm::next);
		Gui.answer("DS.NLM Too Old", "OK", null).get();
		Gui.answer("CLIB.NLM Too Old", "OK", null).get();
		Gui.waitForEnd();
		assertTrue(updated("FS1"));
		assertFalse(updated("FS2"));
		assertFalse(updated("FS3"));
	}

	@Test
	public void asksBeforeCopyingToAFullVolume() throws Exception
	{
		// Both 24 MB and 10 MB free raise Low Disk Space. Yes goes to FS1, answered first, and No
		// to FS2.
		server("FS1", "5.00", 24);
		server("FS2", "5.00", 10);
		replicas("FS1.O;0", "FS2.O;1");
		search();
		Gui.run(pm::next);
		Gui.answer("Low Disk Space", "Yes", null).get();
		Gui.answer("Low Disk Space", "No", null).get();
		Gui.waitForEnd();
		assertTrue(updated("FS1"));
		assertFalse(updated("FS2"));
		// The preferred tree is OTHER again after the install.
		assertTrue(read(".attributes").contains("Preferred Tree: OTHER"));
	}

	@Test
	public void cancelStopsAndRestoresThePreferredTree() throws Exception
	{
		server("FS1", "5.00", 500);
		server("FS2", "4.11", 500);
		replicas("FS2.O;0", "FS1.O;1");
		search();
		Gui.run(pm::next);
		// while FS2's version box holds the install, Cancel in the progress window
		AbstractButton ok = Gui.button("DS.NLM Too Old", "OK");
		SwingUtilities.invokeLater(Gui.button("Installing", "Cancel")::doClick);
		Gui.answer("Installing", "Yes", null).get();
		SwingUtilities.invokeLater(ok::doClick);
		Gui.waitForEnd();
		assertFalse(updated("FS1"));
		assertTrue(read(".attributes").contains("Preferred Tree: OTHER"));
	}
}
