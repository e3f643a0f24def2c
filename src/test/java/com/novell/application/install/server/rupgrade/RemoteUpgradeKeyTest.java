/*
 * Runs the remote upgrade from the staging login through to the file copy, using
 * RemoteUpgradeTest's shared setup. It checks FS2's figures on the status table and which files
 * reach FS2. The run stops at a licence key box that comes back after each OK, so the test never
 * cancels or waits for the end.
 */
package com.novell.application.install.server.rupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote upgrade run to its end: it stops at the licence key question and keeps asking, so
 * the wizard is left open (surefire runs each test class in a JVM of its own).
 */
public class RemoteUpgradeKeyTest
{
	@Rule
	public TemporaryFolder network = new TemporaryFolder();

	@Test
	public void upgradeCopiesTheFilesAndKeepsAskingForTheKey() throws Exception
	{
		// This class has no @BeforeClass of its own, so it calls the shared login.
		RemoteUpgradeTest.login();
		PanelManager pm = RemoteUpgradeTest.startWizard(network.getRoot());
		// Queued rather than run and waited on, because Next opens a login box that is answered
		// only on the next line.
		SwingUtilities.invokeLater(pm::next);
		Gui.answer("Log In to the Staging Area", "OK", box -> Gui.find(box, JPasswordField.class, f -> true).setText("secret")).get();
		// An empty run lets queued events finish before the title is read.
		Gui.run(() -> { });
		assertEquals("Server to Upgrade", pm.getCurrentPanel().getTitle());
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JList.class, l -> true).setSelectedValue("FS2", false));
		Gui.run(pm::next);

		JTable table = Gui.find(pm.getCurrentPanel(), JTable.class, t -> true);
		// Column 1 holds FS2's own values from server(), with CLIB 4.11.2 shown as 4.11B, memory
		// 128, SYS size 2000 and SYS free 900; column 2 holds the figure each one is set against.
		String[][] figures = { { "4.11", "4.10" }, { "6.20", "6.00C" }, { "4.11B", "4.11" } };
		for (int row = 0; row < figures.length; row++)
			assertEquals(Arrays.asList(figures[row]), Arrays.asList(table.getValueAt(row, 1), table.getValueAt(row, 2)));
		assertEquals(Arrays.asList(128, 48, 2000, 500, 900, 300), Arrays.asList(table.getValueAt(3, 1), table.getValueAt(3, 2),
			table.getValueAt(4, 1), table.getValueAt(4, 2), table.getValueAt(5, 1), table.getValueAt(5, 2)));
		assertTrue(RemoteUpgradeTest.nextEnabled());
		Gui.run(pm::next);
		assertEquals("Upgrade Options", pm.getCurrentPanel().getTitle());

		// user.dir moves into the staging copy's PRODUCTS/RUPGRADE before Next starts the copy.
		System.setProperty("user.dir", new File(network.getRoot(), "Servers/FS1/FileSystem/SYS/STAGE/SERVER_CD/PRODUCTS/RUPGRADE").getPath());
		Gui.run(pm::next);
		// Waits for the key box, so the folder listings below run after the copy.
		Gui.button("Licence Key File Needed", "OK");
		assertEquals("[CLIBAUX.NLM, DSI.NLM, INSTALL.NLM, MIGLIB.NLM, RU]", files("FileSystem/SYS/SYSTEM"));
		assertEquals("[ACCUPG.ICS, HDETECT.NLM, NWIHW.NLM]", files("FileSystem/SYS/SYSTEM/RU"));
		assertEquals("[NWI.NLM]", files("DOS/C/NWSERVER"));
		// After OK the same box is found again, and the two RU text files are still not written.
		Gui.answer("Licence Key File Needed", "OK", null).get();
		Gui.button("Licence Key File Needed", "OK");
		assertFalse(new File(network.getRoot(), "Servers/FS2/FileSystem/SYS/SYSTEM/RU/instvars.txt").exists());
		assertFalse(new File(network.getRoot(), "Servers/FS2/FileSystem/SYS/SYSTEM/RU/upgd.txt").exists());
	}

	/** The names in the folder of FS2. */
	private String files(String folder)
	{
		// list() gives null for a missing folder and Arrays.asList would then throw, so each
		// folder listed must exist.
		return new TreeSet<>(Arrays.asList(new File(network.getRoot(), "Servers/FS2/" + folder).list())).toString();
	}
}
