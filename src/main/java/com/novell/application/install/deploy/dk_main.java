/*
 * Shows a launcher window of card pages: Welcome, an optional licence page, and a tree page that
 * is always last. Page titles sit in a vector whose index is also the card name. TreeInformation
 * builds the tree from the folder's input file, read as a ResponseFile. Selecting an item shows
 * its description and enables Launch. launch() then starts an executable, shows an HTML file, or
 * starts the install wizard Driver in a new JVM in the data folder. The static currentInstance and
 * locateNIFile() give other classes access to the open launcher and its folder.
 */
package com.novell.application.install.deploy;

import com.novell.application.install.Driver;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The deploy launcher. It opens a deployment folder (the argument, else the current folder) on
 * the Welcome page, then its licence (license/DM_lic.txt) when it has one, then the tree of the
 * categories, products and options its Deployment.in lists, from which the selected item is
 * launched:
 *
 *     java ... com.novell.application.install.deploy.dk_main [<deployment folder>]
 */
public class dk_main extends JFrame
{
	/** The tree's icons; their image names are relative to the install package. */
	static ImageIcon folderIcon = icon(TreeInformation.DEFAULT_ROOT_ICON_NAME);
	/**
	 * Like the folder icon, loaded once when the class is first used, before any launcher exists.
	 */
	static ImageIcon exeIcon = icon(ProductInformation.DEFAULT_EXE_ICON_PATH);
	static ImageIcon docIcon = icon(ProductInformation.DEFAULT_HTML_ICON_PATH);
	static ImageIcon nisIcon = icon(ProductInformation.DEFAULT_NIS_ICON_PATH);

	private static final PropertiesMsgFile MF = new PropertiesMsgFile("DeployMsg");
	/**
	 * Set by the constructor to the last launcher built.
	 */
	private static dk_main currentInstance;

	private File folder;
	private TreeInformation info;
	final JTree tree;
	final MultiLineLabel description = new MultiLineLabel();
	final JLabel title = new JLabel(" ");
	private CardLayout cards = new CardLayout();
	private JPanel pages = new JPanel(cards);
	private Vector<String> titles = new Vector<>();
	/**
	 * Index of the shown page; it names both the card and the entry in titles.
	 */
	private int current;
	final FeButton back = new FeButton(MF.getMessage("DK.Back"));
	final FeButton next = new FeButton(MF.getMessage("DK.Next"));
	final FeButton launch = new FeButton(MF.getMessage("DK.Launch"));
	final FeButton close = new FeButton(MF.getMessage("DK.Close"));

	public static void main(String[] args) throws Exception
	{
		// Without an argument, the working folder is used.
		File folder = new File(args.length > 0 ? args[0] : System.getProperty("user.dir"));
		// The frame is built and shown on the event thread; main() waits until it is visible.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				new dk_main(folder).setVisible(true);
			}
		});
	}

	dk_main(File folder)
	{
		super(MF.getMessage("DK.Title"));
		currentInstance = this;
		this.folder = folder.getAbsoluteFile();
		PropertiesMsgFile.setFolder(this.folder);

		Welcome welcome = new Welcome();
		addPage(welcome, welcome.title);
		LicenseAgreement license = new LicenseAgreement();
		// When the licence page is left out, the later pages move down one index; the tree page
		// stays last.
		if (license.okToRegisterPanel())
			addPage(license, MF.getMessage("DK.LicenseTitle"));

		ResponseFile in = new ResponseFile(new File(this.folder, TreeInformation.DEFAULT_INPUT_FILE).getPath());
		try
		{
			// A missing or unreadable input file leaves its reason in the description pane, and
			// the tree is still built.
			in.initialize(false, true);
		}
		catch (IOException e)
		{
			description.setText(e.getMessage());
		}
		info = new TreeInformation(in);
		tree = new JTree(info.getTreeRoot());
		// With the root hidden and root handles shown, the top categories appear as roots.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new TreeDataCellRenderer());
		// Single selection keeps selected() to one path.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// getRowCount() grows as rows expand, so the loop opens nested rows too and the whole tree
		// starts expanded.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				select(tree.getSelectionPath());
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree),
			new JScrollPane(description));
		split.setDividerLocation(300);
		addPage(split, MF.getMessage("DK.TreeTitle"));

		ActionListener press = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// show() enables Back and Next only within range, so these steps stay inside the
				// page list.
				if (e.getSource() == back)
					show(current - 1);
				else if (e.getSource() == next)
					show(current + 1);
				else if (e.getSource() == launch)
					launch(selected());
				else
					dispose();
			}
		};
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (FeButton button : new FeButton[] { back, next, launch, close })
		{
			button.addActionListener(press);
			buttons.add(button);
		}
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		title.setBorder(new EmptyBorder(10, 10, 10, 10));
		pages.setBorder(new EmptyBorder(0, 10, 0, 10));
		getContentPane().add(title, BorderLayout.NORTH);
		getContentPane().add(pages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(null);
		// Called last, because show() sets the state of the buttons built above.
		show(0);
	}

	public static dk_main getCurrentInstance()
	{
		return currentInstance;
	}

	/**
	 * The path of &lt;folder&gt;/&lt;subDir&gt;/&lt;fileName&gt; when it exists, else null.
	 */
	public String locateNIFile(String fileName, String subDir)
	{
		// Example: locateNIFile("app.ini", "data") returns <folder>/data/app.ini when that file
		// exists.
		File file = new File(new File(folder, subDir), fileName);
		return file.exists() ? file.getPath() : null;
	}

	private void addPage(JComponent page, String pageTitle)
	{
		// The card name is the page's index as text, e.g. "2" for the third page, matching what
		// show() looks up.
		pages.add(page, String.valueOf(titles.size()));
		titles.add(pageTitle);
	}

	private void show(int page)
	{
		current = page;
		cards.show(pages, String.valueOf(page));
		title.setText(titles.get(page));
		back.setEnabled(page > 0);
		next.setEnabled(page < titles.size() - 1);
		// Launch needs the tree page and a launchable selection.
		launch.setEnabled(page == titles.size() - 1 && selected() != null);
	}

	private void select(TreePath path)
	{
		description.setText(path == null ? "" : info.getDescription(path));
		// Launch follows the selection; the tree is seen only on the last page.
		launch.setEnabled(selected() != null);
	}

	/**
	 * The selected product or option when it is a leaf that can be launched, else null.
	 */
	private TreeInformationInterface selected()
	{
		TreePath path = tree.getSelectionPath();
		Object item = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		// Categories and items without a type give null.
		if (item instanceof TreeInformationInterface && ((TreeInformationInterface) item).isLeaf()
			&& ((TreeInformationInterface) item).getType() != null)
			return (TreeInformationInterface) item;
		return null;
	}

	/**
	 * Starts an "Executable File" as a process in the deployment folder, shows an "HTML File" in
	 * the HTML view, and runs the install wizard for an "NIS Install".
	 */
	private void launch(TreeInformationInterface item)
	{
		String type = item.getType();
		try
		{
			// Types are compared ignoring case; every other type, including an unknown one, goes
			// to install().
			if (type.equalsIgnoreCase(ProductInformation.EXE))
				new ProcessBuilder(file(folder, item.getFileName()).getPath()).directory(folder).inheritIO().start();
			else if (type.equalsIgnoreCase(ProductInformation.HTML))
				WizardFrame.showPage(file(folder, item.getFileName()).toURI().toURL(), item.getName());
			else
				install(item);
		}
		catch (IOException e)
		{
			// Only IOExceptions are shown here, in a box titled with the item's name.
			MessageBox box = new MessageBox(this, item.getName(), e.getMessage(), MessageBox.BUTTONS_OK,
				MessageBox.ICON_ERROR);
			box.display();
			box.dispose();
		}
	}

	/**
	 * Runs the install wizard in a new JVM, in the folder's data folder, on the item's profile
	 * there and its input response file, with this JVM's class path, library path and network
	 * root.
	 */
	private void install(TreeInformationInterface item) throws IOException
	{
		String profile = locateNIFile(item.getProfile(), "data");
		// Without the profile in the data folder, the error message names the missing profile.
		if (profile == null)
			throw new FileNotFoundException(MF.getMessage("DK.NoProfile", new Object[] { item.getProfile() }));
		File data = new File(folder, "data");
		Vector<String> command = new Vector<>();
		// The wizard runs on the same Java runtime as the launcher.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		// Made absolute because the wizard's working folder is the data folder.
		command.add(absolute(System.getProperty("java.class.path")));
		command.add("-Djava.library.path=" + absolute(System.getProperty("java.library.path")));
		// Passed on only when that system property is set here.
		if (System.getProperty("netware.root") != null)
			command.add("-Dnetware.root=" + new File(System.getProperty("netware.root")).getAbsolutePath());
		command.add(Driver.class.getName());
		// Already absolute, because the folder was made absolute in the constructor.
		command.add(profile);
		if (item.getInputRspFileName() != null)
			command.add(file(data, item.getInputRspFileName()).getPath());
		// Not waited for, so the launcher stays open while the wizard runs.
		new ProcessBuilder(command).directory(data).inheritIO().start();
	}

	/**
	 * The list of paths with each made absolute, so that it holds from another working folder.
	 */
	private static String absolute(String paths)
	{
		Vector<String> absolute = new Vector<>();
		// Example on a ':' system, run from /opt/d: "lib/a.jar:b" becomes
		// "/opt/d/lib/a.jar:/opt/d/b"; an empty entry becomes the working folder itself.
		for (String path : paths.split(File.pathSeparator))
			absolute.add(new File(path).getAbsolutePath());
		return String.join(File.pathSeparator, absolute);
	}

	/**
	 * The named file in the folder; a '\' in the name stands for the separator.
	 */
	private static File file(File folder, String name)
	{
		// Example: "bin\setup.exe" on a '/' system gives <folder>/bin/setup.exe.
		return new File(folder, name.replace('\\', File.separatorChar));
	}

	private static ImageIcon icon(String name)
	{
		// Each image is read through ZipImage relative to Driver's class.
		return new ImageIcon(new ZipImage().getImage(Driver.class, name));
	}
}
