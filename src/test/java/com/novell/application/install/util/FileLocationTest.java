/*
 * Builds a small network of folders and text files under a temporary folder, then checks how
 * FileLocation turns the path forms it accepts into files, lists and types entries, validates with
 * login and disk prompts, and how the Browser dialog shows and picks locations. Each tree object
 * is a folder holding an .attributes file of "Name: value" lines, and each server keeps its
 * volumes under its FileSystem folder. network() rebuilds this before every test and points the
 * netware.root property at it. Dialog answers are queued with Gui.answer before the call that
 * opens the dialog, and the returned future is awaited after that call.
 */
package com.novell.application.install.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.application.install.Gui;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileLocation and the Browser on a small network: tree T (organization O with unit OU1, server
 * FS1, user U1 and the volume object FS2_SYS in OU1), servers FS1 and FS2.
 */
public class FileLocationTest
{
	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards, so no test sees files
	 * another test wrote or deleted.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The network root. It is set anew for every test, because network() runs before each one.
	 */
	private File root;

	@Before
	public void network() throws Exception
	{
		root = folder.newFolder("net");
		// The property is global to the JVM, so every test repoints it at its own new folder. The
		// assertions below show that paths resolve under this folder.
		System.setProperty("netware.root", root.getPath());
		put("Trees/T/.attributes", "Object Class: Tree Root");
		put("Trees/T/O/.attributes", "Object Class: Organization");
		put("Trees/T/O/OU1/.attributes", "Object Class: Organizational Unit");
		// The volume object names its host server and resource. This is why a path through
		// FS2_SYS.OU1.O ends up in Servers/FS2/FileSystem/SYS in the first test.
		put("Trees/T/O/OU1/FS2_SYS/.attributes", "Object Class: Volume\nHost Server: FS2.OU1.O\nHost Resource Name: SYS");
		put("Trees/T/O/FS1/.attributes", "Object Class: Server");
		put("Trees/T/O/U1/.attributes", "Object Class: User");
		// "Tree: T" ties the server to tree T, which is why getTreeName on an FS1 path gives "T".
		put("Servers/FS1/.attributes", "Tree: T");
		put("Servers/FS1/FileSystem/SYS/SYSTEM/A.NLM", "nlm");
		put("Servers/FS2/.attributes", "Tree: T");
		put("Servers/FS2/FileSystem/SYS/PUBLIC/X.TXT", "x");
	}

	@Test
	public void pathFormsResolveUnderTheNetworkRoot() throws Exception
	{
		File nlm = new File(root, "Servers/FS1/FileSystem/SYS/SYSTEM/A.NLM");
		// All four forms reach the same file: a URL in lower case, server\volume:\dir, a
		// mixed-case name, and a bare volume root with the directory in the file name. Case does
		// not matter, and both slashes work as separators.
		assertEquals(nlm, new FileLocation("netware://servers/fs1/filesystem/sys/system").getFile("a.nlm"));
		assertEquals(nlm, new FileLocation("FS1\\SYS:\\system").getFile("a.nlm"));
		assertEquals(nlm, new FileLocation("fs1/sys:/System").getFile("A.NLM"));
		assertEquals(nlm, new FileLocation("FS1/sys:").getFile("system\\a.nlm"));

		FileLocation volume = new FileLocation("netware://Trees/T/FS2_SYS.OU1.O/public");
		assertEquals(new File(root, "Servers/FS2/FileSystem/SYS/PUBLIC/X.TXT"), volume.getFile("x.txt"));
		assertEquals("FS2", volume.getServerName());
		assertEquals("T", volume.getTreeName());
		assertFalse(volume.isLocalPath());
		// The content is "x\n" because put adds a newline to every file it writes.
		assertEquals("x\n", new String(volume.getInputStream("X.TXT").readAllBytes()));
		assertEquals("T", new FileLocation("FS1\\SYS:").getTreeName());
		// A path to an organizational unit names no server, so getServerName gives null.
		assertNull(new FileLocation("netware://Trees/T/OU1.O").getServerName());

		File local = folder.newFolder("local");
		assertTrue(new FileLocation("file:///" + local.getPath()).isLocalPath());
		assertEquals(local, new FileLocation("file:///" + local.getPath()).getFile(""));
		// A path that starts with a backslash and has no volume resolves against user.dir. Here
		// "\..\source" plus "a" gives user.dir + "/../source/a".
		assertEquals(new File(System.getProperty("user.dir") + "/../source/a"), new FileLocation("\\..\\source").getFile("a"));

		// a volume without a server is on the server last validated
		assertTrue(new FileLocation("netware://Servers/FS1/FileSystem/SYS", null, null).validate(false, false));
		// createDirectory("") makes the location's own directory. It lands in FS1's SYS volume,
		// with the name in upper case as RU.
		FileLocation system = new FileLocation("sys:system\\ru");
		system.createDirectory("");
		assertTrue(new File(root, "Servers/FS1/FileSystem/SYS/SYSTEM/RU").isDirectory());
		assertTrue(new FileLocation("SYS:SYSTEM").fileExists("a.nlm"));
		new FileLocation("SYS:SYSTEM").unlink("a.nlm");
		assertFalse(nlm.exists());
		// Unlinking a file that is already gone must throw InstallException. The empty catch is
		// the passing path.
		try
		{
			new FileLocation("SYS:SYSTEM").unlink("a.nlm");
			fail("deleted a missing file");
		}
		catch (InstallException e)
		{
		}
	}

	@Test
	public void listsEntriesWithTheirTypes() throws Exception
	{
		// A location with an empty path, used here only to ask getType about other paths.
		FileLocation loc = new FileLocation("");
		assertEquals("NDS Directory", loc.getType(FileLocation.NDS));
		assertEquals("NameSpace", loc.getType(FileLocation.SERVERS));
		assertEquals("[T]", list("netware://Trees"));
		assertEquals("Tree", loc.getType("netware://Trees/T"));
		assertEquals("[O]", list("netware://Trees/T"));
		assertEquals("Organization", loc.getType("netware://Trees/T/O"));
		// The names come back in alphabetical order, not in the order network() wrote them (OU1,
		// FS1, U1).
		assertEquals("[FS1, OU1, U1]", list("netware://Trees/T/O"));
		// In the tree, childPath builds a dotted name with the leaf first: O plus OU1 gives OU1.O.
		// Under Servers, a volume child is placed under FileSystem instead.
		assertEquals("netware://Trees/T/OU1.O", new FileLocation("netware://Trees/T/O").childPath("OU1"));
		assertEquals("Server", loc.getType("netware://Trees/T/FS1.O"));
		assertEquals("User", loc.getType("netware://Trees/T/U1.O"));
		assertEquals("Organizational Unit", loc.getType("netware://Trees/T/OU1.O"));
		assertEquals("[FS2_SYS]", list("netware://Trees/T/OU1.O"));
		assertEquals("Volume", loc.getType("netware://Trees/T/FS2_SYS.OU1.O"));
		// Listing the volume object shows the contents of FS2's SYS volume, found through its Host
		// Server attribute.
		assertEquals("[PUBLIC]", list("netware://Trees/T/FS2_SYS.OU1.O"));
		assertEquals("Directory", loc.getType("netware://Trees/T/FS2_SYS.OU1.O/PUBLIC"));
		assertEquals("File", loc.getType("netware://Trees/T/FS2_SYS.OU1.O/PUBLIC/X.TXT"));

		assertEquals("[FS1, FS2]", list("netware://Servers"));
		assertEquals("Server", loc.getType("netware://Servers/FS1"));
		assertEquals("[SYS]", list("netware://Servers/FS1"));
		assertEquals("netware://Servers/FS1/FileSystem/SYS", new FileLocation("netware://Servers/FS1").childPath("SYS"));
		assertEquals("Volume", loc.getType("netware://Servers/FS1/FileSystem/SYS"));
		assertEquals("[SYSTEM]", list("netware://Servers/FS1/FileSystem/SYS"));
		// A missing directory inside a volume lists as empty, while a missing tree object makes
		// list throw InstallException.
		assertEquals("[]", list("netware://Servers/FS1/FileSystem/SYS/NOPE"));
		try
		{
			list("netware://Trees/T/NOPE.O");
			fail("listed a missing object");
		}
		catch (InstallException e)
		{
		}
	}

	@Test
	public void validateAsksTheLoginOnceAndTheDiskForMissingFolders() throws Exception
	{
		// The callback fills the first empty text field with ADMIN. It then fills the next field
		// that is still empty with O, and OK is pressed. The user and context below come from
		// these two fields.
		FileLocation first = new FileLocation("netware://Trees/T/FS2_SYS.OU1.O", new LoginPrompter(), null);
		Future<JDialog> t = Gui.answer(null, "OK", box -> {
			Gui.find(box, JTextField.class, f -> f.getText().isEmpty()).setText("ADMIN");
			Gui.find(box, JTextField.class, f -> f.getText().isEmpty()).setText("O");
		});
		assertTrue(first.validate(true, false));
		t.get();
		assertEquals("ADMIN", first.getUser());
		assertEquals("O", first.getUserContext());
		// No dialog is queued for this location. It validates on the login already given and
		// reports the same user.
		FileLocation second = new FileLocation("netware://Trees/T/OU1.O", new LoginPrompter(), null);
		assertTrue(second.validate(false, false));
		assertEquals("ADMIN", second.getUser());

		// This location raises a login dialog, and Cancel in it makes validate throw
		// InstallCancelException rather than return false.
		t = Gui.answer("Cancel");
		try
		{
			new FileLocation("netware://Servers/FS2/FileSystem/SYS", new LoginPrompter(), null).validate(false, false);
			fail("cancelled login passed");
		}
		catch (InstallCancelException e)
		{
		}
		t.get();

		// A missing object or a missing volume makes validate return false, not throw.
		assertFalse(new FileLocation("netware://Trees/T/NOPE.O", new LoginPrompter(), null).validate(false, false));
		assertFalse(new FileLocation("netware://Servers/FS1/FileSystem/VOL1").validate(false, false));
		// With true as the second argument, the missing folder NEW is created and validation
		// passes.
		assertTrue(new FileLocation("netware://Servers/FS1/FileSystem/SYS/NEW").validate(false, true));
		assertTrue(new File(root, "Servers/FS1/FileSystem/SYS/NEW").isDirectory());

		// The disk folder does not exist yet, so DiskPrompter shows a dialog. Cancel throws. On
		// the second try the callback creates the folder before OK, so validation then finds it.
		File disk = new File(folder.getRoot(), "disk");
		t = Gui.answer("Cancel");
		try
		{
			new FileLocation(disk.getPath(), null, new DiskPrompter()).validate(false, false);
			fail("cancelled disk prompt passed");
		}
		catch (InstallCancelException e)
		{
		}
		t.get();
		t = Gui.answer(null, "OK", box -> disk.mkdir());
		assertTrue(new FileLocation(disk.getPath(), null, new DiskPrompter()).validate(false, false));
		t.get();
	}

	@Test
	public void browserShowsWhatTheQualifierAcceptsAndSetsTheChoice() throws Exception
	{
		// as the source page: no local files, users, unknown objects
		Qualifier source = new Qualifier()
		{
			public boolean qualify(Browsable b, String name) throws InstallException
			{
				String type = b.getType(name);
				return !name.equals("Local Files") && !type.equals("User") && !type.equals("Unknown");
			}

			public String getQualifierDescription(String name)
			{
				return "Choose the source";
			}
		};
		// The fourth argument gives the Browser its qualifier. Entries the qualifier rejects are
		// not shown.
		FileLocation loc = new FileLocation("netware://Trees/T/FS2_SYS.OU1.O/public", null, null, source);
		browse(new Browser(loc, null), "OK", tree -> {
			// The browser opens with the location's own path selected. The root node prints as an
			// empty string, hence the leading ", ".
			assertEquals("[, Novell Directory Services, T, O, OU1, FS2_SYS, PUBLIC]", tree.getSelectionPath().toString());
			assertEquals("[Novell Directory Services, Netware Servers]", children(tree, new TreePath(tree.getModel().getRoot())));
			TreePath volume = tree.getSelectionPath().getParentPath();
			// Under O only FS1 and OU1 show; U1 is left out because the qualifier rejects type
			// User.
			assertEquals("[FS1, OU1]", children(tree, volume.getParentPath().getParentPath()));
			// Selecting the volume and pressing OK writes its path back into loc, dropping the
			// public folder.
			tree.setSelectionPath(volume);
		});
		assertEquals("netware://Trees/T/FS2_SYS.OU1.O", loc.getPath());

		// containers only; Cancel leaves the path
		Qualifier containers = new Qualifier()
		{
			public boolean qualify(Browsable b, String name) throws InstallException
			{
				return b.getType(name).matches("NDS Directory|Tree|Organization|Organizational Unit");
			}

			public String getQualifierDescription(String name)
			{
				return null;
			}
		};
		loc = new FileLocation("", null, null, containers);
		// The third argument "Trees" limits the top of the tree to the directory-services branch.
		browse(new Browser(loc, null, "Trees"), "Cancel", tree -> {
			assertNull(tree.getSelectionPath());
			TreePath top = new TreePath(tree.getModel().getRoot());
			assertEquals("[Novell Directory Services]", children(tree, top));
			// Three steps down from the root: Novell Directory Services, then T, then O.
			TreePath o = first(tree, first(tree, first(tree, top)));
			// FS1 is missing here because the containers qualifier accepts only container types,
			// not Server.
			assertEquals("[OU1]", children(tree, o));
			tree.setSelectionPath(o);
		});
		assertEquals("", loc.getPath());

		// servers, volumes and folders, no files
		loc = new FileLocation("FS1\\SYS:\\system", null, null, null);
		// With a null qualifier and true as the fourth argument, folders show but files do not.
		// This is why SYSTEM, which holds A.NLM, shows no children.
		browse(new Browser(loc, null, "Servers", true), "OK", tree -> {
			assertEquals("[, Netware Servers, FS1, SYS, SYSTEM]", tree.getSelectionPath().toString());
			assertEquals("[]", children(tree, tree.getSelectionPath()));
		});
		assertEquals("netware://Servers/FS1/FileSystem/SYS/SYSTEM", loc.getPath());
	}

	private void put(String path, String text) throws Exception
	{
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		// A newline is appended to every text, so readers see one line per "Name: value" pair.
		Files.writeString(file.toPath(), text + "\n");
	}

	private static String list(String path) throws InstallException
	{
		return Collections.list(new FileLocation(path).list()).toString();
	}

	/** The names under path, which is expanded first. */
	private static String children(JTree tree, TreePath path)
	{
		tree.expandPath(path);
		List<String> names = new ArrayList<>();
		// The child count is read from the model after expandPath, so the nodes a tree loads on
		// expansion are included.
		for (int i = 0; i < tree.getModel().getChildCount(path.getLastPathComponent()); i++)
			names.add(tree.getModel().getChild(path.getLastPathComponent(), i).toString());
		return names.toString();
	}

	/** The path of the first entry under path, which is expanded first. */
	private static TreePath first(JTree tree, TreePath path)
	{
		tree.expandPath(path);
		return path.pathByAddingChild(tree.getModel().getChild(path.getLastPathComponent(), 0));
	}

	/** Browses; check runs on the event thread while the browser shows, then button is pressed. */
	private static void browse(Browser browser, String button, Consumer<JTree> check) throws Exception
	{
		// The answer is queued before browse opens the dialog. t.get() then waits until the button
		// has been pressed, so a failing assertion inside check is reported here.
		Future<JDialog> t = Gui.answer(null, button, box -> check.accept(Gui.find(box, JTree.class, x -> true)));
		Gui.run(browser::browse);
		t.get();
	}
}
