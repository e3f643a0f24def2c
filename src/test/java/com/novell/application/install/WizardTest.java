/*
 * Starts a new Driver for each test on the update profile, using a temporary copy of the sample
 * network and of the response file. The tests then drive the wizard through its panel manager on
 * the event thread and check buttons, dialogs and the response file's bytes.
 */
package com.novell.application.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard's buttons on the directory update (deploy/data/updatends.profile, update mode) over
 * a copy of the sample network: the server page has an Advanced page, and the pages after it are hidden
 * when no server needs the update.
 */
public class WizardTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File response;
	private PanelManager pm;
	private WizardFrame frame;

	@Before
	public void startWizard() throws Exception
	{
		// Set before the Driver starts, pointing at the temporary folder that the sample network
		// is copied into.
		System.setProperty("netware.root", folder.getRoot().getPath());
		Gui.copy("stubs/network", folder.getRoot());
		response = new File(folder.getRoot(), "updatends.rsp");
		// A copy is used so the test can compare it byte for byte with the shipped file
		// afterwards.
		Files.copy(new File("deploy/data/updatends.rsp").toPath(), response.toPath());
		new Driver("deploy/data/updatends.profile", response.getPath()).start();
		pm = Driver.getInstance().getPM();
		frame = Driver.getInstance().getDriverUI();
	}

	private void search(String context) throws Exception
	{
		// Types the context into the first text field of the current panel, then presses Next.
		Gui.run(() -> Gui.find(pm.getCurrentPanel(), JTextField.class, f -> true).setText(context));
		Gui.run(pm::next);
	}

	@Test
	public void buttonsWalkTheDisplayablePagesAndCancelSavesNothing() throws Exception
	{
		assertFalse(frame.back.isEnabled());
		assertFalse(frame.advanced.isEnabled());
		search("ACME/ENG.ACME");
		assertEquals("Server4xInfoUI", pm.getCurrentPanel().getPanelName());
		assertTrue(frame.back.isEnabled());
		assertTrue(frame.advanced.isEnabled());
		// Armed before pm.advanced, because that call blocks on a modal box that is answered with
		// OK.
		Future<JDialog> ok = Gui.answer("OK");
		Gui.run(pm::advanced);
		ok.get();

		Gui.run(pm::help);
		JEditorPane help = null;
		// The help window is the other showing JFrame that has an editor pane with a page loaded.
		for (Window window : Window.getWindows())
			if (window instanceof JFrame && window != frame && window.isShowing())
				help = Gui.find(window, JEditorPane.class, p -> p.getPage() != null);
		assertNotNull(help);
		assertTrue(help.getPage().toString().endsWith("help/" + pm.getCurrentPanel().getHelpFile()));

		Gui.run(pm::back);
		assertEquals("ServerSearchUI", pm.getCurrentPanel().getPanelName());
		Gui.run(pm::cancel);
		Gui.waitForEnd();
		// Cancel must leave the response file exactly as it was shipped.
		assertArrayEquals(Files.readAllBytes(new File("deploy/data/updatends.rsp").toPath()), Files.readAllBytes(response.toPath()));
	}

	@Test
	public void nextSkipsHiddenPagesToTheEnd() throws Exception
	{
		// Armed before the search, because its Next raises the box saying that no server needs an
		// update.
		Future<JDialog> none = Gui.answer("OK");
		search("ACME/ACME");
		assertEquals("None of the servers found needs an update.", Gui.text(none.get()));
		Gui.run(pm::next);
		Gui.waitForEnd();
		assertFalse(frame.isDisplayable());
		// The current panel stays the server page: the hidden later pages are skipped and the
		// wizard ends from there.
		assertEquals("Server4xInfoUI", pm.getCurrentPanel().getPanelName());
	}
}
