/*
 * Tests the remote upgrade wizard's checks on the source and the destination server, over a
 * network built in a temporary folder. The static startWizard(File) builds FS1 with the staged CD
 * files and FS2 through server(), then starts the Driver; it relies on login() having run, and
 * RemoteUpgradeKeyTest uses it too. Each test gets a fresh wizard and a cancel afterwards. Some
 * tests drive the panels; others build a RemoteUpgradeNode and a page directly and read the boxes
 * they open.
 */
package com.novell.application.install.server.rupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.InstallRuntimeException;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote upgrade from deploy/data/rupgrade.profile: its staging area is
 * Servers/FS1/FileSystem/SYS/STAGE, a copy of the server CD (SERVER_CD); the wizard runs in the
 * CD's PRODUCTS/RUPGRADE folder.
 */
public class RemoteUpgradeTest
{
	@Rule
	public TemporaryFolder network = new TemporaryFolder();

	private PanelManager pm;

	@BeforeClass
	public static void login() throws Exception
	{
		Gui.login("FS1");
	}

	@Before
	public void startWizard() throws Exception
	{
		pm = startWizard(network.getRoot());
	}

	/**
	 * Makes the network under root, FS1 (5.00) with the staging area and FS2 (4.11), and starts
	 * the wizard on it (after login()).
	 */
	static PanelManager startWizard(File root) throws Exception
	{
		System.setProperty("netware.root", root.getPath());
		// FS1 at 5.00 holds the staging area; FS2 at 4.11 is the server RemoteUpgradeKeyTest
		// upgrades.
		server(root, "FS1", "5.00", "7.47", "5.00");
		server(root, "FS2", "4.11", "6.20", "4.11.2");
		File cd = new File(root, "Servers/FS1/FileSystem/SYS/STAGE/SERVER_CD");
		for (String file : new String[] { "STARTUP/NWI.NLM", "STARTUP/NWIHW.NLM", "SYS/SYSTEM/CLIBAUX.NLM",
			"SYS/SYSTEM/MIGLIB.NLM", "INSTALL/HDETECT.NLM", "LICENSE/README.TXT", "PRODUCTS/RUPGRADE/SYSTEM/DSI.NLM",
			"PRODUCTS/RUPGRADE/SYSTEM/4X/INSTALL.NLM", "PRODUCTS/RUPGRADE/SYSTEM/RU/ACCUPG.ICS" })
			write(new File(cd, file), file);
		new Driver("deploy/data/rupgrade.profile", null).start();
		return Driver.getInstance().getPM();
	}

	@After
	public void endWizard() throws Exception
	{
		Gui.run(pm::cancel);
		// Waits for the cancelled run to end, so the next test's Driver does not overlap it.
		Gui.waitForEnd();
	}

	@Test
	public void aServerBelowTheRequirementsCannotBeUpgraded() throws Exception
	{
		// Each extra server differs from FS1 in one way: FS3 has older versions throughout, FS4
		// has two disk drivers loaded, FS5 has an SFT3 line, and FS6 has CLIB 4.11 under OS 5.00.
		server(network.getRoot(), "FS3", "4.10", "5.12", "4.10");
		server(network.getRoot(), "FS4", "4.11", "6.20", "4.11", "Loaded Module: AHA1540.DSK", "Loaded Module: ISADISK.DSK");
		server(network.getRoot(), "FS5", "5.00", "7.47", "5.00", "SFT3: yes");
		server(network.getRoot(), "FS6", "5.00", "7.47", "4.11");
		String below = "The server is below the requirements shown in red. Bring it up to them, or go back and choose another server.";
		String[][] cases = {
			{ "FS3", below },
			{ "FS4", "The server has these drivers loaded, which the upgrade does not support: AHA1540.DSK ISADISK.DSK. Replace them before upgrading this server." },
			{ "FS5", below },
			{ "FS6", below },
			{ "NOSUCH", "The server does not answer. Check that it is running, or go back and choose another server." } };
		// NOSUCH has no folder, which gives the message that the server does not answer.
		for (String[] c : cases)
		{
			// A new node for each case, so no destination carries over from the case before.
			RemoteUpgradeNode node = new RemoteUpgradeNode();
			node.setDestLocation(c[0]);
			DestinationServerStatusUI page = new DestinationServerStatusUI(node);
			// onTop is queued because the box it opens is answered from this thread on the next
			// line.
			SwingUtilities.invokeLater(() -> page.onTop(true));
			assertEquals(c[0], c[1], Gui.text(Gui.answer("OK").get()));
			assertFalse(c[0], nextEnabled());
		}
	}

	@Test
	public void aFolderWithoutTheCDIsNotAStagingArea() throws Exception
	{
		// The path names SERVER_CD itself rather than the folder that holds it, which fails the
		// check.
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JTextField.class, t -> true).setText("netware://Servers/FS1/FileSystem/SYS/STAGE/SERVER_CD"));
		SwingUtilities.invokeLater(pm::next);
		assertEquals("This folder does not hold a copy of the server CD. Choose the folder that holds the SERVER_CD folder.",
			Gui.text(Gui.answer("OK").get()));
		assertEquals("Upgrade Source", pm.getCurrentPanel().getTitle());
	}

	@Test
	public void closingThePasswordBoxCancelsAndATreePathIsRecordedAsOne() throws Exception
	{
		// A volume object in tree ACME for FS1's SYS volume, which the tree path below resolves
		// through.
		write(new File(network.getRoot(), "Trees/ACME/ACME/FS1_SYS/.attributes"), "Object Class: Volume\nHost Server: FS1.ACME\nHost Resource Name: SYS");
		SourceLocationUI page = (SourceLocationUI) pm.getCurrentPanel();
		SwingUtilities.invokeLater(pm::next);
		JDialog box = (JDialog) SwingUtilities.getWindowAncestor(Gui.button("Log In to the Staging Area", "OK"));
		// Closing the login box with the window control leaves the wizard on the source page, as
		// Cancel would.
		Gui.run(() -> box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)));
		Gui.run(() -> { });
		assertEquals("Upgrade Source", pm.getCurrentPanel().getTitle());

		SwingUtilities.invokeLater(pm::next);
		Gui.answer("Log In to the Staging Area", "OK", null).get();
		// After a login that succeeds, Back returns to the source page so the field can be
		// changed.
		Gui.run(pm::back);
		Gui.run(() -> page.srctf.setText("netware://Trees/ACME/FS1_SYS.ACME/STAGE"));
		SwingUtilities.invokeLater(pm::next);
		Gui.answer("OK").get();
		Gui.run(() -> { });
		assertEquals("Server to Upgrade", pm.getCurrentPanel().getTitle());
		// The tree path through the volume object is recorded as the server path FS1/SYS:/STAGE.
		assertEquals("FS1/SYS:/STAGE", page.node.getSrcLocation());
	}

	@Test
	public void aNodeWithoutASourceStartsWithAnEmptyField() throws Exception
	{
		assertEquals("", new SourceLocationUI(new RemoteUpgradeNode()).loc.getPath());
	}

	@Test
	public void anUpgradeStopsWhenItsFolderCannotBeMade() throws Exception
	{
		RemoteUpgradeNode node = ((SourceLocationUI) pm.getCurrentPanel()).node;
		// FS9 has no folder under Servers, so applySettings throws and the message names the
		// server.
		node.setDestLocation("FS9");
		assertTrue(assertThrows(InstallRuntimeException.class, node::applySettings).getMessage().contains("FS9"));
	}

	@Test
	public void versionsShowTheRevisionAsALetter() throws Exception
	{
		DestinationServerStatusUI page = new DestinationServerStatusUI(new RemoteUpgradeNode());
		// The third number becomes a letter: 3 gives C and 26 gives Z, while 0 and 27 give none;
		// the minor part is padded to two digits, and -1 throughout gives "n/a".
		assertEquals("4.02C", page.getVersionString(4, 2, 3));
		assertEquals("4.11", page.getVersionString(4, 11, 0));
		assertEquals("5.10Z", page.getVersionString(5, 10, 26));
		assertEquals("5.00", page.getVersionString(5, 0, 27));
		assertEquals("n/a", page.getVersionString(-1, -1, -1));
	}

	static boolean nextEnabled()
	{
		return Gui.find(Driver.getInstance().getDriverUI(), FeButton.class, b -> b.getText().equals("Next >")).isEnabled();
	}

	/**
	 * A server in tree ACME starting from C:\NWSERVER, with 128 MB, SYS 2000 MB (900 free), C:
	 * 300 MB (120 free), its DS.NLM and CLIB.NLM at the versions given, and more attributes.
	 */
	static void server(File root, String name, String version, String ds, String clib, String... more) throws Exception
	{
		File server = new File(root, "Servers/" + name);
		new File(server, "FileSystem/SYS/SYSTEM").mkdirs();
		new File(server, "DOS/C/NWSERVER").mkdirs();
		write(new File(server, ".attributes"), String.join("\n", "Tree: ACME", "OS Version: " + version,
			"Total Memory: 128", "Startup Directory: C:\\NWSERVER", "Module Version: DS.NLM " + ds,
			"Module Version: CLIB.NLM " + clib, "Volume Size: SYS 2000", "Volume Free: SYS 900", "Drive Size: C 300",
			"Drive Free: C 120", String.join("\n", more)));
	}

	private static void write(File file, String text) throws Exception
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}
}
