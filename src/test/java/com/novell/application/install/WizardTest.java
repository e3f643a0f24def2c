package com.novell.application.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.util.ResponseFile;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard's buttons on a product of four pages: the second is not displayable, the first
 * has an advanced page.
 */
public class WizardTest
{
	static List<String> calls = new ArrayList<>();

	static class Page extends PropertyPanel
	{
		boolean refuseNext;

		Page(String name)
		{
			super(name, "typicalpanel.html", name);
		}

		public void onTop(boolean forward)
		{
			calls.add(getPanelName() + ".onTop(" + forward + ")");
		}

		public boolean onNext()
		{
			calls.add(getPanelName() + ".onNext");
			return !refuseNext;
		}

		public boolean onCancel()
		{
			calls.add(getPanelName() + ".onCancel");
			return true;
		}
	}

	public static class Product extends InstallProduct
	{
		Page one = new Page("One");

		public void registerSettingsPanels(PanelManager pm)
		{
			Page two = new Page("Two");
			two.setDisplayableInWizard(false);
			pm.addPanel(getIDName(), one);
			pm.addPanel(getIDName(), two);
			pm.addPanel(getIDName(), new Page("Three"));
			pm.addPanel(getIDName(), "One", new Page("Advanced"));
		}

		public void saveSettingsToResponseFile()
		{
			Driver.getInstance().getResponseFile().putString("Test", "Saved", "yes");
			calls.add("save");
		}

		public void applySettings()
		{
			calls.add("apply");
		}

		public void preInstallValidate(InstallLocationProxy target)
		{
			calls.add("validate");
		}

		public int install(InstallLocationProxy target)
		{
			calls.add("install");
			return 0;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File response;
	private PanelManager pm;

	@Before
	public void startWizard() throws Exception
	{
		calls.clear();
		response = new File(folder.getRoot(), "test.rsp");
		new Driver("src/test/resources/wizard.profile", response.getPath()).start();
		pm = Driver.getInstance().getPM();
	}

	@Test
	public void buttonsWalkTheDisplayablePagesAndFinishRunsTheProduct() throws Exception
	{
		WizardFrame frame = Driver.getInstance().getDriverUI();
		assertFalse(frame.back.isEnabled());
		assertTrue(frame.advanced.isEnabled());
		((Page) pm.getCurrentPanel()).refuseNext = true;
		Gui.run(pm::next);
		assertEquals("One", pm.getCurrentPanel().getPanelName());
		((Page) pm.getCurrentPanel()).refuseNext = false;
		Gui.run(pm::next);
		assertEquals("Three", pm.getCurrentPanel().getPanelName());
		assertFalse(frame.advanced.isEnabled());
		Gui.run(pm::back);
		assertEquals("One", pm.getCurrentPanel().getPanelName());

		Thread ok = Gui.answer("OK");
		Gui.run(pm::advanced);
		ok.join();

		Gui.run(pm::help);
		JEditorPane help = null;
		for (Window window : Window.getWindows())
			if (window instanceof JFrame && window != frame && window.isShowing())
				help = Gui.find(window, JEditorPane.class, p -> p.getPage() != null);
		assertNotNull(help);
		assertTrue(help.getPage().toString().endsWith("help/typicalpanel.html"));

		Gui.run(pm::next);
		Gui.run(pm::next);
		Gui.waitForEnd();
		assertEquals("[One.onTop(true), One.onNext, One.onNext, Three.onTop(true), One.onTop(false), "
			+ "Advanced.onTop(true), Advanced.onNext, One.onNext, Three.onTop(true), Three.onNext, "
			+ "save, apply, validate, install]", calls.toString());
		ResponseFile saved = new ResponseFile(response.getPath());
		saved.initialize(false, true);
		assertEquals("yes", saved.getString("Test", "Saved"));
	}

	@Test
	public void cancelEndsTheWizardWithoutInstalling() throws Exception
	{
		Gui.run(pm::cancel);
		Gui.waitForEnd();
		assertEquals("[One.onTop(true), One.onCancel]", calls.toString());
		assertFalse(response.exists());
	}
}
