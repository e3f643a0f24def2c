/*
 * Runs the update and prepare modes of one profile, the mode being chosen by the response file
 * passed to start(). The network is tree ACME and servers FS1 to FS3, written as .attributes files
 * under a temporary folder. buildNetwork gives each server a version, a build and loaded modules,
 * and puts an old DS.NLM on FS3. Helpers read back the current panel's table, a server's loaded
 * modules and its SYSTEM folder. Each run moves user.dir into deploy/data, and restoreFolder puts
 * it back.
 */
package com.novell.application.install.updatends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.PanelManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Both modes of deploy/data/updatends.profile as the wizard runs them, from deploy/data so that
 * the modules come from deploy/products.
 */
public class UpdateNDSTest
{
	@Rule
	public TemporaryFolder network = new TemporaryFolder();

	private String userDir = System.getProperty("user.dir");
	private PanelManager pm;

	@Before
	public void buildNetwork() throws Exception
	{
		// Each replica line pairs a server's full name with a number; the prepare test expects
		// FS1, numbered 0, to be proposed.
		put("Trees/ACME", "Object Class: Tree Root", "Replica: FS1.ACME;0", "Replica: FS2.SALES.ACME;1",
			"Replica: FS3.SALES.ACME;2");
		put("Trees/ACME/ACME", "Object Class: Organization");
		put("Trees/ACME/ACME/FS1", "Object Class: Server");
		put("Trees/ACME/ACME/SALES", "Object Class: Organizational Unit");
		put("Trees/ACME/ACME/SALES/FS2", "Object Class: Server");
		put("Trees/ACME/ACME/SALES/FS3", "Object Class: Server");
		put("Servers/FS1", "OS Version: 5.00", "DS Build: 747", "Loaded Module: DS.NLM", "Loaded Module: NWCONFIG.NLM");
		put("Servers/FS2", "OS Version: 4.11", "DS Build: 580", "Loaded Module: DS.NLM", "Loaded Module: CLIB.NLM");
		put("Servers/FS3", "OS Version: 4.10", "DS Build: 500", "Loaded Module: DS.NLM", "Loaded Module: DSREPAIR.NLM");
		for (String server : new String[] { "FS1", "FS2", "FS3" })
			system(server).mkdirs();
		// The update backs this old module up into FS3's NDS_BAK.
		Files.write(new File(system("FS3"), "DS.NLM").toPath(), "old".getBytes());
		System.setProperty("netware.root", network.getRoot().getPath());
	}

	@After
	public void restoreFolder()
	{
		System.setProperty("user.dir", userDir);
	}

	private void put(String folder, String... lines) throws Exception
	{
		File dir = new File(network.getRoot(), folder);
		dir.mkdirs();
		Files.write(new File(dir, ".attributes").toPath(), Arrays.asList(lines));
	}

	private File system(String server)
	{
		return new File(network.getRoot(), "Servers/" + server + "/FileSystem/SYS/SYSTEM");
	}

	private void start(String mode) throws Exception
	{
		File response = network.newFile(mode);
		// REPLACE_EXISTING is needed because newFile has already created the target; the run gets
		// its own copy of the response file.
		Files.copy(new File("deploy/data/" + mode).toPath(), response.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Made absolute before user.dir changes, since relative paths resolve against user.dir.
		String profile = new File("deploy/data/updatends.profile").getAbsolutePath();
		System.setProperty("user.dir", new File("deploy/data").getAbsolutePath());
		new Driver(profile, response.getPath()).start();
		pm = Driver.getInstance().getPM();
	}

	private void type(String text) throws Exception
	{
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JTextField.class, f -> true).setText(text));
	}

	/** Presses Next, answering the box it opens with OK. */
	private void nextAnswering() throws Exception
	{
		// The answer is set up before Next opens the box; get() then waits until it has been
		// answered.
		Future<JDialog> t = Gui.answer("OK");
		Gui.run(pm::next);
		t.get();
	}

	private List<String> rows() throws Exception
	{
		List<String> rows = new ArrayList<>();
		Gui.run(() -> {
			JTable table = Gui.find(pm.getCurrentPanel(), JTable.class, t -> true);
			for (int i = 0; i < table.getRowCount(); i++)
			{
				// Cells are joined by "|", as in "FS2| 4.11|580|true"; the version cell starts
				// with a space.
				String row = "" + table.getValueAt(i, 0);
				for (int c = 1; c < table.getColumnCount(); c++)
					row += "|" + table.getValueAt(i, c);
				rows.add(row);
			}
		});
		return rows;
	}

	private List<String> loaded(String server) throws Exception
	{
		List<String> modules = new ArrayList<>();
		for (String line : Files.readAllLines(new File(network.getRoot(), "Servers/" + server + "/.attributes").toPath()))
			if (line.startsWith("Loaded Module: "))
				modules.add(line.substring("Loaded Module: ".length()));
		return modules;
	}

	private List<String> files(File dir)
	{
		List<String> names = new ArrayList<>();
		for (String name : dir.list() == null ? new String[0] : dir.list())
			names.add(name.toUpperCase());
		names.sort(null);
		return names;
	}

	/** Opens the Advanced page, presses each labelled button in turn, the last one closing it. */
	private void advanced(String... presses) throws Exception
	{
		// Queued because the Advanced page stays open until the last press below closes it.
		SwingUtilities.invokeLater(pm::advanced);
		for (String press : presses)
			Gui.answer(press).get();
		Gui.run(() -> { });
	}

	/** Goes back to the search and picks the other of its two scopes. */
	private void otherScope() throws Exception
	{
		Gui.run(pm::back);
		// Clicks whichever button is not selected, which switches between the two scopes.
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JRadioButton.class, b -> !b.isSelected()).doClick());
	}

	@Test
	public void updateCopiesToTheTickedServersAndReloadsThem() throws Exception
	{
		start("updatends.rsp");
		type("ACME/SALES.ACME");
		Gui.run(pm::next);
		// Context SALES.ACME lists FS2 and FS3, both ticked.
		assertEquals(Arrays.asList("FS2| 4.11|580|true", "FS3| 4.10|500|true"), rows());
		advanced("OK");
		Gui.run(pm::next);
		assertEquals(Arrays.asList("DS.NLM", "DSMAINT.NLM", "DSMERGE.NLM", "DSREPAIR.NLM", "DSVIEW.NLM", "ROLLCALL.NLM"),
			files(system("FS2")));
		assertEquals(Arrays.asList("DS.NLM", "DSMAINT.NLM", "DSMERGE.NLM", "DSREPAIR.NLM", "DSVIEW.NLM", "NDS_BAK"),
			files(system("FS3")));
		// FS3's previous DS.NLM, content "old", moved into NDS_BAK; FS2 had none and gets no such
		// folder.
		assertEquals("old", new String(Files.readAllBytes(new File(system("FS3"), "NDS_BAK/DS.NLM").toPath())));
		// DSREPAIR.NLM is no longer loaded on FS3.
		assertEquals(Arrays.asList("DS.NLM"), loaded("FS3"));
		assertEquals("RefreshNDSUI", pm.getCurrentPanel().getPanelName());
		Gui.run(pm::next);
		// After the restart page, DS.NLM follows CLIB.NLM in FS2's list, where it came first
		// before.
		assertEquals(Arrays.asList("CLIB.NLM", "DS.NLM"), loaded("FS2"));
		assertEquals("SummaryUI", pm.getCurrentPanel().getPanelName());
		Gui.run(pm::next);
		Gui.waitForEnd();
	}

	@Test
	public void prepareRunsTheRepairModuleOnARootReplicaHost() throws Exception
	{
		start("preparends.rsp");
		type("ACME");
		Gui.run(pm::next);
		// The page proposes FS1, the server numbered 0 in the root's replica lines.
		assertEquals("FS1", Gui.find(pm.getCurrentPanel(), JTextField.class, f -> true).getText());
		type("FS3");
		nextAnswering();
		assertEquals("ReplicaOfRootUI", pm.getCurrentPanel().getPanelName());
		type("netware://Servers/FS1");
		// started where the products folder lacks the module: the copy fails, and the old module
		// on the server is not loaded
		String data = System.getProperty("user.dir");
		network.newFolder("products", "DSUD5x");
		System.setProperty("user.dir", network.newFolder("data").getPath());
		// An old copy placed on FS1 that must not be loaded while the copy fails.
		Files.write(new File(system("FS1"), "NDSEM5.NLM").toPath(), "old".getBytes());
		nextAnswering();
		assertEquals(Arrays.asList("DS.NLM"), loaded("FS1"));
		System.setProperty("user.dir", data);
		Gui.run(pm::next);
		assertEquals(Arrays.asList("DS.NLM", "NDSEM5.NLM"), loaded("FS1"));
		// Although NDSEM5.NLM is now loaded, FS1's SYSTEM folder holds no files, not even the old
		// copy.
		assertEquals(Arrays.asList(), files(system("FS1")));
		assertEquals("SummaryUI", pm.getCurrentPanel().getPanelName());
		Gui.run(pm::next);
		Gui.waitForEnd();
	}

	@Test
	public void searchTakesTheContextOrTheWholeTree() throws Exception
	{
		start("updatends.rsp");
		type("ACME/NOPE");
		nextAnswering();
		// An unknown context opens a box and leaves the wizard on the search page.
		assertEquals("ServerSearchUI", pm.getCurrentPanel().getPanelName());
		type("ACME/ACME");
		nextAnswering();
		// FS1 at 5.00, build 747, is listed unticked.
		assertEquals(Arrays.asList("FS1| 5.00|747|false"), rows());
		otherScope();
		Gui.run(pm::next);
		assertEquals(Arrays.asList("FS1| 5.00|747|false", "FS2| 4.11|580|true", "FS3| 4.10|500|true"), rows());
		// none ticked after some were: no update; some ticked again: the update goes on to the restart
		otherScope();
		nextAnswering();
		otherScope();
		Gui.run(pm::next);
		Gui.run(pm::next);
		assertEquals("RefreshNDSUI", pm.getCurrentPanel().getPanelName());
		Gui.run(pm::cancel);
		Gui.waitForEnd();
	}

	@Test
	public void aModuleThatStaysLoadedStopsThatServersCopy() throws Exception
	{
		// FS3 now has DSREPAIR.NLM loaded and marked permanent, and no DS.NLM loaded.
		put("Servers/FS3", "OS Version: 4.10", "DS Build: 500", "Loaded Module: DSREPAIR.NLM",
			"Permanent Module: DSREPAIR.NLM");
		start("updatends.rsp");
		type("ACME/SALES.ACME");
		Gui.run(pm::next);
		// Ticks the backup option, then closes the page with OK.
		advanced("Back up the current NDS modules", "OK");
		Gui.run(pm::next);
		// FS3 keeps only its old DS.NLM: nothing was copied and nothing backed up.
		assertEquals(Arrays.asList("DS.NLM"), files(system("FS3")));
		assertFalse(files(system("FS2")).contains("NDS_BAK"));
		assertTrue(files(system("FS2")).contains("ROLLCALL.NLM"));
		// Only FS2 is left in the table afterwards.
		assertEquals(Arrays.asList("FS2|true"), rows());
		Gui.run(pm::cancel);
		Gui.waitForEnd();
	}
}
