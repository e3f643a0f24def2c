package com.novell.application.install.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The deploy launcher on a deployment folder of its own (src/test/resources/deploy).
 */
public class DeployTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File folder;

	@After
	public void close() throws Exception
	{
		dk_main dk = dk_main.getCurrentInstance();
		if (dk != null)
			Gui.run(dk::dispose);
	}

	@Test
	public void launcherShowsTreeAndStartsWizard() throws Exception
	{
		File root = deployment();
		dk_main.main(new String[] { folder.getPath() });
		dk_main dk = dk_main.getCurrentInstance();
		assertEquals("Welcome", dk.title.getText());
		Gui.run(dk.next::doClick);
		assertEquals("Licence Agreement", dk.title.getText());
		Gui.run(dk.next::doClick);
		assertEquals("Products", dk.title.getText());
		assertFalse(dk.next.isEnabled());

		DefaultMutableTreeNode top = (DefaultMutableTreeNode) dk.tree.getModel().getRoot();
		assertEquals("ROOT(Servers(Install,Tools(Check,Setup)),Documents(Readme))", shape(top));
		assertIcon(dk_main.folderIcon, top, 0);
		assertIcon(dk_main.nisIcon, top, 0, 0);
		assertIcon(dk_main.folderIcon, top, 0, 1);
		assertIcon(dk_main.exeIcon, top, 0, 1, 0);
		assertIcon(dk_main.nisIcon, top, 0, 1, 1);
		assertIcon(dk_main.docIcon, top, 1, 0);

		select(dk, top, 0, 1);
		assertEquals("Server tools.", dk.description.getText());
		assertFalse(dk.launch.isEnabled());
		select(dk, top, 0, 1, 0);
		assertEquals("Checks the servers.", dk.description.getText());
		select(dk, top, 0, 0);
		assertEquals("Installs the test product.", dk.description.getText());
		Gui.run(dk.launch::doClick);

		File started = new File(folder, "data/started.properties");
		for (long end = System.currentTimeMillis() + 30000; !started.exists() && System.currentTimeMillis() < end; )
			Thread.sleep(200);
		Properties p = new Properties();
		try (FileReader in = new FileReader(started))
		{
			p.load(in);
		}
		assertEquals(started.getParentFile().getCanonicalPath(), new File(p.getProperty("folder")).getCanonicalPath());
		assertEquals("Started Product", p.getProperty("name"));
		assertEquals(root.getAbsolutePath(), p.getProperty("root"));
		assertEquals("true", p.getProperty("response"));
	}

	@Test
	public void noLicenceNoLicencePageAndMissingProfileIsReported() throws Exception
	{
		deployment();
		Files.delete(new File(folder, "license/DM_lic.txt").toPath());
		dk_main.main(new String[] { folder.getPath() });
		dk_main dk = dk_main.getCurrentInstance();
		Gui.run(dk.next::doClick);
		assertEquals("Products", dk.title.getText());
		select(dk, (DefaultMutableTreeNode) dk.tree.getModel().getRoot(), 0, 1, 1);
		Thread t = Gui.answer("OK");
		Gui.run(dk.launch::doClick);
		t.join();
		assertEquals("The profile setup.profile is not in the data folder.",
			Gui.find(Gui.answered, MultiLineLabel.class, l -> true).getText());
	}

	@Test
	public void lookupsByTreePath() throws Exception
	{
		deployment();
		PropertiesMsgFile.setFolder(folder);
		ResponseFile in = new ResponseFile(new File(folder, TreeInformation.DEFAULT_INPUT_FILE).getPath());
		in.initialize(false, true);
		TreeInformation info = new TreeInformation(in);

		TreePath option = new TreePath(new Object[] { "ROOT", "Servers", "Tools", "Check" });
		assertEquals("Check", info.findOption(option).getName());
		assertEquals("check.sh", info.findOption(option).getFileName());
		assertEquals("Tools", info.findProduct(option).getName());
		assertEquals("Checks the servers.", info.getDescription(option));
		assertEquals("Server tools.", info.getDescription(option.getParentPath()));
		assertEquals("Server products.", info.getDescription(option.getParentPath().getParentPath()));
		assertEquals("started.rsp", info.findProduct("Servers", "Install").getInputRspFileName());
		assertEquals("setup.profile", info.findOption("Servers", "Tools", "Setup").getProfile());

		assertNull(info.getDescription(new TreePath("ROOT")));
		assertNull(info.findProduct(new TreePath(new Object[] { "ROOT", "Servers" })));
		assertNull(info.findOption(option.getParentPath()));
		assertNull(info.findProduct(new TreePath(new Object[] { "ROOT", "Documents", "Tools" })));
		assertNull(info.findOption(new TreePath(new Object[] { "ROOT", "Servers", "Install", "Check" })));
		assertNull(info.getDescription(new TreePath(new Object[] { "ROOT", "Other", "Tools" })));
	}

	/**
	 * Copies the test deployment folder and makes a network root; returns the network root.
	 */
	private File deployment() throws Exception
	{
		folder = temp.newFolder("deploy");
		Path from = new File(DeployTest.class.getResource("/deploy").toURI()).toPath();
		for (Path p : Files.walk(from).collect(Collectors.toList()))
			if (!p.equals(from))
				Files.copy(p, folder.toPath().resolve(from.relativize(p).toString()));
		File root = temp.newFolder("network");
		System.setProperty("netware.root", root.getPath());
		return root;
	}

	private static String shape(DefaultMutableTreeNode node)
	{
		return node.isLeaf() ? node.toString() : node + Collections.list(node.children()).stream()
			.map(child -> shape((DefaultMutableTreeNode) child)).collect(Collectors.joining(",", "(", ")"));
	}

	private static DefaultMutableTreeNode node(DefaultMutableTreeNode top, int... indices)
	{
		DefaultMutableTreeNode node = top;
		for (int i : indices)
			node = (DefaultMutableTreeNode) node.getChildAt(i);
		return node;
	}

	private static void assertIcon(ImageIcon icon, DefaultMutableTreeNode top, int... indices)
	{
		TreeInformationInterface item = (TreeInformationInterface) node(top, indices).getUserObject();
		assertSame(icon.getImage(), item.getIcon().getImage());
	}

	private static void select(dk_main dk, DefaultMutableTreeNode top, int... indices) throws Exception
	{
		Gui.run(() -> dk.tree.setSelectionPath(new TreePath(node(top, indices).getPath())));
	}

	/**
	 * A product that, when the wizard starts on it, records where and how it was started, then
	 * ends the wizard's JVM.
	 */
	public static class Started extends InstallProduct
	{
		public void initialize()
		{
			Properties p = new Properties();
			p.setProperty("folder", new File("").getAbsolutePath());
			p.setProperty("name", getIDName());
			p.setProperty("root", System.getProperty("netware.root"));
			p.setProperty("response", String.valueOf(Driver.getInstance().getResponseFile() != null));
			try (FileWriter out = new FileWriter("started.tmp"))
			{
				p.store(out, null);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			new File("started.tmp").renameTo(new File("started.properties"));
			System.exit(0);
		}
	}
}
