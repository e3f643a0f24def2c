/*
 * Runs the server install wizard from a profile against a temporary network folder and checks
 * which files reach the server's SYS volume. Before each test, startWizard points netware.root at
 * that folder, creates server FS1 and starts a fresh Driver. Tests drive the panels through Gui
 * and the PanelManager, then call installed(), which waits for the run to end and gathers the file
 * names into one sorted set.
 */
package com.novell.application.install.server.cobra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server install from deploy/data/cobra.profile, as the wizard runs it.
 */
public class CobraInstallTest
{
	@Rule
	public TemporaryFolder network = new TemporaryFolder();

	private PanelManager pm;

	@Before
	public void startWizard() throws Exception
	{
		System.setProperty("netware.root", network.getRoot().getPath());
		// FS1's SYS folder must exist before the Driver starts; aServerThatIsNotThereGetsNothing
		// renames it to see what happens when it is missing.
		network.newFolder("Servers", "FS1", "FileSystem", "SYS");
		new Driver("deploy/data/cobra.profile", null).start();
		pm = Driver.getInstance().getPM();
	}

	private TreeSet<String> installed() throws Exception
	{
		// Waits for the run to end, so the listing never sees a half-done copy.
		Gui.waitForEnd();
		TreeSet<String> files = new TreeSet<>();
		File sys = new File(network.getRoot(), "Servers/FS1/FileSystem/SYS");
		for (String dir : new String[] { "SYSTEM", "WEB/DOCS", "ETC/DNS" })
		{
			String[] names = new File(sys, dir).list();
			// list() gives null for a folder that was never created, and that counts as no files,
			// so a skipped product is not an error here.
			files.addAll(Arrays.asList(names == null ? new String[0] : names));
		}
		return files;
	}

	@Test
	public void typicalInstallsTheDefaultSet() throws Exception
	{
		// A single Next with the first panel's default choice runs the typical install.
		Gui.run(pm::next);
		assertEquals(new TreeSet<>(Arrays.asList("NAMED.NLM", "FTPSERV.NLM", "README.TXT")), installed());
	}

	@Test
	public void customInstallsWhatIsTicked() throws Exception
	{
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JRadioButton.class, b -> b.getText().equals("Custom")).doClick());
		Gui.run(pm::next);
		assertEquals("Products to Install", pm.getCurrentPanel().getTitle());
		// Clicking the two boxes unticks them, which leaves only the web server's two files.
		Gui.run(() -> {
			Gui.find(pm.getCurrentPanel(), JCheckBox.class, b -> b.getText().equals("DNS and DHCP Services")).doClick();
			Gui.find(pm.getCurrentPanel(), JCheckBox.class, b -> b.getText().equals("FTP Server")).doClick();
		});
		Gui.run(pm::next);
		assertEquals(new TreeSet<>(Arrays.asList("HTTPD.NLM", "INDEX.HTM")), installed());
	}

	@Test
	public void aServerThatIsNotThereGetsNothing() throws Exception
	{
		// The rename's result is asserted so the test cannot pass on a rename that failed.
		assertTrue(new File(network.getRoot(), "Servers/FS1").renameTo(new File(network.getRoot(), "Servers/FS2")));
		Gui.run(pm::next);
		Gui.answer("Server Install", "OK", null).get();
		Gui.waitForEnd();
		// Only FS2 is listed: the install did not create a new FS1.
		assertEquals("[FS2]", Arrays.toString(new File(network.getRoot(), "Servers").list()));
	}
}
