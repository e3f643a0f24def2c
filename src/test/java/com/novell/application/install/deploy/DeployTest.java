/*
 * Each test copies the shipped deploy folder into a temporary folder and points the network-root
 * property at an empty temporary folder. It then runs the launcher dk_main on the copy and clicks
 * through it on the event thread. The launch test swaps in a profile naming the nested Started
 * product, which writes a properties file and exits its JVM, so the test only watches for that
 * file. The lookup test reads the tree description directly through TreeInformation. After each
 * test the launcher window is disposed.
 */
package com.novell.application.install.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.Gui;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The deploy launcher on the shipped deployment folder deploy/.
 */
public class DeployTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File folder;

	@After
	public void close() throws Exception
	{
		// The instance is null when a test failed before the launcher started.
		dk_main dk = dk_main.getCurrentInstance();
		if (dk != null)
			Gui.run(dk::dispose);
	}

	@Test
	public void launcherShowsTreeAndStartsWizard() throws Exception
	{
		File root = deployment();
		// the IP configuration's profile starts a product that ends by itself
		Files.writeString(new File(folder, "data/ipconfig.profile").toPath(),
			"[Profile]\nProduct=com.novell.application.install.deploy.DeployTest$Started\nName=Started Product\n");
		// The copied folder is the launcher's only argument.
		dk_main.main(new String[] { folder.getPath() });
		dk_main dk = dk_main.getCurrentInstance();
		assertEquals("Welcome", dk.title.getText());
		Gui.run(dk.next::doClick);
		assertEquals("Licence Agreement", dk.title.getText());
		Gui.run(dk.next::doClick);
		assertEquals("Products", dk.title.getText());
		assertFalse(dk.next.isEnabled());

		DefaultMutableTreeNode top = (DefaultMutableTreeNode) dk.tree.getModel().getRoot();
		// shape renders the tree as name(children,...), so this pins both the names and the order
		// of every category and product.
		assertEquals("ROOT(Servers(Server Install,Remote Server Upgrade,IP Configuration,Update Licensing Services),"
			+ "Directory Services(Update NDS,Prepare NDS))", shape(top));
		// Categories carry the folder icon and products their own icon, compared by image
		// identity.
		assertIcon(dk_main.folderIcon, top, 1);
		assertIcon(dk_main.nisIcon, top, 1, 0);

		select(dk, top, 1);
		assertEquals("Updates the directory services of a tree's servers.", dk.description.getText());
		// Selecting a category shows its description but keeps Launch disabled.
		assertFalse(dk.launch.isEnabled());
		select(dk, top, 0, 2);
		assertTrue(dk.description.getText().startsWith("Detects the network cards of FS1"));
		// Started exits the JVM it runs in, so the wizard is not in the test's JVM and the test
		// polls for its file instead of waiting on a box.
		Gui.run(dk.launch::doClick);

		File started = new File(folder, "data/started.properties");
		// Polls every 200 ms for up to 30 seconds. A timeout falls through to FileReader, which
		// then fails the test.
		for (long end = System.currentTimeMillis() + 30000; !started.exists() && System.currentTimeMillis() < end; )
			Thread.sleep(200);
		Properties p = new Properties();
		try (FileReader in = new FileReader(started))
		{
			p.load(in);
		}
		// Canonical paths are compared because the wizard's recorded working folder, the data
		// folder, may be written in a different form.
		assertEquals(started.getParentFile().getCanonicalPath(), new File(p.getProperty("folder")).getCanonicalPath());
		assertEquals("Started Product", p.getProperty("name"));
		// root shows the network-root property reached the started product unchanged; response
		// shows a response file was loaded.
		assertEquals(root.getAbsolutePath(), p.getProperty("root"));
		assertEquals("true", p.getProperty("response"));
	}

	@Test
	public void noLicenceNoLicencePageAndMissingProfileIsReported() throws Exception
	{
		deployment();
		// Without the licence text the launcher goes straight from Welcome to Products, which a
		// single Next proves.
		Files.delete(new File(folder, "license/DM_lic.txt").toPath());
		Files.delete(new File(folder, "data/rupgrade.profile").toPath());
		dk_main.main(new String[] { folder.getPath() });
		dk_main dk = dk_main.getCurrentInstance();
		Gui.run(dk.next::doClick);
		assertEquals("Products", dk.title.getText());
		// Selects Remote Server Upgrade, whose profile was just deleted.
		select(dk, (DefaultMutableTreeNode) dk.tree.getModel().getRoot(), 0, 1);
		Future<JDialog> ok = Gui.answer("OK");
		Gui.run(dk.launch::doClick);
		assertEquals("The profile rupgrade.profile is not in the data folder.", Gui.text(ok.get()));
	}

	@Test
	public void lookupsByTreePath() throws Exception
	{
		// Lets the deploy folder's message files be found, so names and descriptions resolve.
		PropertiesMsgFile.setFolder(new File("deploy"));
		ResponseFile in = new ResponseFile("deploy/" + TreeInformation.DEFAULT_INPUT_FILE);
		// Opened read-only, so no save can change the shipped file.
		in.initialize(false, true);
		TreeInformation info = new TreeInformation(in);

		TreePath product = new TreePath(new Object[] { "ROOT", "Directory Services", "Prepare NDS" });
		assertEquals("Prepare NDS", info.findProduct(product).getName());
		// This product runs on the update profile but with its own response file.
		assertEquals("updatends.profile", info.findProduct(product).getProfile());
		assertEquals("preparends.rsp", info.findProduct("Directory Services", "Prepare NDS").getInputRspFileName());
		assertTrue(info.getDescription(product).startsWith("Runs the repair module"));
		assertEquals("Updates the directory services of a tree's servers.", info.getDescription(product.getParentPath()));

		// Lookups that miss return null: the root has no description, a category is not a product,
		// a product is not an option, and a product under the wrong category or a missing category
		// is not found.
		assertNull(info.getDescription(new TreePath("ROOT")));
		assertNull(info.findProduct(product.getParentPath()));
		assertNull(info.findOption(product));
		assertNull(info.findProduct(new TreePath(new Object[] { "ROOT", "Servers", "Prepare NDS" })));
		assertNull(info.getDescription(new TreePath(new Object[] { "ROOT", "Other", "Prepare NDS" })));

		// an option with no message file is named by its key
		File plain = temp.newFile("plain.in");
		Files.writeString(plain.toPath(), "[Option]\nName Key=Plain Option\n");
		in = new ResponseFile(plain.getPath());
		in.initialize(false, true);
		// With no message file, the "Name Key" value is shown exactly as written.
		assertEquals("Plain Option", new ProductOption(in, "Option").toString());
	}

	/**
	 * Copies deploy/ and makes a network root; returns the network root.
	 */
	private File deployment() throws Exception
	{
		// folder keeps the copy for the tests, while the network root starts empty.
		folder = temp.newFolder("deploy");
		Gui.copy("deploy", folder);
		File root = temp.newFolder("network");
		// Set in the test JVM; the launch test checks that it reaches the started product
		// unchanged.
		System.setProperty("netware.root", root.getPath());
		return root;
	}

	private static String shape(DefaultMutableTreeNode node)
	{
		// A leaf prints its name; an inner node prints its name, then its children comma-separated
		// in parentheses, as in ROOT(Servers(A,B)).
		return node.isLeaf() ? node.toString() : node + Collections.list(node.children()).stream()
			.map(child -> shape((DefaultMutableTreeNode) child)).collect(Collectors.joining(",", "(", ")"));
	}

	private static DefaultMutableTreeNode node(DefaultMutableTreeNode top, int... indices)
	{
		DefaultMutableTreeNode node = top;
		// Follows child indices from the top; for example, 0, 2 is the third product of the first
		// category.
		for (int i : indices)
			node = (DefaultMutableTreeNode) node.getChildAt(i);
		return node;
	}

	private static void assertIcon(ImageIcon icon, DefaultMutableTreeNode top, int... indices)
	{
		TreeInformationInterface item = (TreeInformationInterface) node(top, indices).getUserObject();
		// assertSame requires the very same Image object, not just an equal picture.
		assertSame(icon.getImage(), item.getIcon().getImage());
	}

	private static void select(dk_main dk, DefaultMutableTreeNode top, int... indices) throws Exception
	{
		// Selecting on the event thread fires the tree's listeners there, as a click would.
		Gui.run(() -> dk.tree.setSelectionPath(new TreePath(node(top, indices).getPath())));
	}

	/**
	 * A product that, when the wizard starts on it, records where and how it was started, then
	 * ends the wizard's JVM.
	 */
	public static class Started extends InstallProduct
	{
		/**
		 * Records its working folder, product name, network-root property and whether a response
		 * file was loaded.
		 */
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
			// Writing under a temporary name and then renaming keeps the polling test from reading
			// a half-written file.
			new File("started.tmp").renameTo(new File("started.properties"));
			// Ends this JVM at once, before any further wizard step runs.
			System.exit(0);
		}
	}
}
