/*
 * Wizard page where the user types an NDS tree name or picks one in a browser, then looks up the
 * servers holding a replica of that tree's root. On Next, onNext checks the field and calls
 * findMasterReplicaHost. That method clears vReadWriteRoots and runs MyPleaseWait.action() under a
 * wait dialog. action() fills vReadWriteRoots and hands its first entry to productNode. The page
 * also serves as the browser's Qualifier, limiting which entries can be picked. getTreeName and
 * getReadWriteRoots report the results of the last onNext.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitAction;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * 
 * 
 *         FindMasterUI shows PropertyPanel to find the name of the Tree.
 *  
 */
public class FindMasterUI extends PropertyPanel implements ActionListener,
    Qualifier
{
	
	/**
	 * Receives the name of the first server found holding a qualifying root replica.
	 */
	UpdateNDSProduct productNode;

	// Resource file names
	private static final String			FOLDER_GIF_IMAGE = "open24.gif";

	private MultiLineLabel				mlIntro;

	private JTextField					jtfStartingContext	= new JTextField("", 20);
	private Font						font;
	private Browser						browser;

	private JButton						jbBrowserButton;
	private Image						image;
	private ZipImage					zipimg;

	/**
	 * True only while clickedBrowseButton runs, so a button event that arrives during that call
	 * does not start a second browse.
	 */
	private boolean						displayedBrowser	= false;

	private PropertiesMsgFile			messageFile;
	private InstallLocale				displayLocale;
	private InstallLog					log;
	/**
	 * Filled by MyPleaseWait and cleared before each lookup, so results never pile up across
	 * repeated Next clicks; holds only the first dot-separated part of each server context.
	 */
	private Vector						vReadWriteRoots = new Vector(5,5);
	/**
	 * Set from the text field on each onNext, before the empty check, so it can hold an empty
	 * string.
	 */
	private String						treeName = "";
	/**
	 * 
	 * Constructor for FindMaster PropertyPanel
	 */

	FindMasterUI(UpdateNDSProduct product)
	{
		super("Update NDS", "FindMaster.html", "FindMasterUI");

		productNode = product;

		displayLocale = new InstallLocale();
		messageFile = new PropertiesMsgFile(displayLocale, "UpdateNDS", null);
		log = ToolKit.getDefaultToolKit().getLogFile();
		font = ToolKit.getDefaultToolKit().getFont();
		setTitle(messageFile.getMessage("UpdateNDS.descriptiveName"));

		// Names on the left of each constraint must match the names passed to add() below; the
		// button is pinned 24x24 at the right edge, bottom-aligned with the field, which stretches
		// to 10 pixels short of it.
		String[] strConstraints =
		{
			"mlIntro.top=form.top+5",
			"mlIntro.left=form.left+5",
			"mlIntro.right=form.right-5",
			"mlIntro.bottom=mlIntro.top+30",
			"jtfStartingContext.left=mlIntro.left",
			"jtfStartingContext.top=mlIntro.bottom+25",
			"jtfStartingContext.right=jbBrowserButton.left-10",
			"jbBrowserButton.right=form.right-5",
			"jbBrowserButton.left=jbBrowserButton.right-24",
			"jbBrowserButton.bottom=jtfStartingContext.bottom",
			"jbBrowserButton.top=jbBrowserButton.bottom-24" };

		setLayout(new XmFormLayout(strConstraints));

		

		mlIntro = new MultiLineLabel(messageFile.getMessage("UpdateNDS.IntroMessageUpdateTree"));
		mlIntro.setFont(font);

			
		jtfStartingContext.requestFocus();

		zipimg = new ZipImage();
		image = zipimg.getImage(FOLDER_GIF_IMAGE);
		jbBrowserButton = new JButton(new ImageIcon(image));
		jbBrowserButton.addActionListener(this);
		
		add("mlIntro", mlIntro);
		add("jtfStartingContext", jtfStartingContext);
		add("jbBrowserButton", jbBrowserButton);
	}
	
	public String getTreeName()
	{
		return treeName;
	}
	
	public Vector getReadWriteRoots()
	{
		return vReadWriteRoots;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// The flag test skips clicks from the browse button while a browse is already in progress.
		if (ae.getSource() == jbBrowserButton && (displayedBrowser == false))
		{
			displayedBrowser = true;
			clickedBrowseButton();
			displayedBrowser = false;
		}
	}

	private void clickedBrowseButton()
	{
		WizardFrame f = Driver.getInstance().getDriverUI();
		// The field's current text is the starting location; after browsing, the field is replaced
		// only when the location reports a non-null path, so otherwise the typed text stays.
		String context = jtfStartingContext.getText();
		// Passing this as the Qualifier makes the browser consult qualify() for each entry.
		FileLocation loc = new FileLocation(context, new LoginPrompter(f), new DiskPrompter(f),this);

		f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		browser = new Browser(loc, f, messageFile.getMessage("UpdateNDS.NDSTrees"), true);
		browser.browse();
		f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		
		String path = loc.getPath();
		if (path != null)
		{
			jtfStartingContext.setText(path);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.novell.application.install.util.Qualifier#qualify(com.novell.application.install.util.Browsable,
	 *      java.lang.String)
	 */
	public boolean qualify(Browsable obj, String name) throws InstallException
	{
		boolean flag = false;
		// The type is looked up before the name checks, so getType runs even for names that are
		// rejected.
		String type = obj.getType(name);
		// Names are matched case-insensitively: Local Files and Netware Servers are always
		// rejected; any other name passes only if its type is NameSpace, NDS Directory or Tree.
		if (name.equalsIgnoreCase("Local Files"))
		{
			flag = false;
			}
		else
		{
			if (name.equalsIgnoreCase("Netware Servers"))
			{
				flag = false;
			}
			else if (type.equalsIgnoreCase("NameSpace") || type.equalsIgnoreCase("NDS Directory")
					|| type.equalsIgnoreCase("Tree"))
			{
				flag = true;
			}
		}
		return flag;
	}

	public String getQualifierDescription(String s)
	{
		// Every entry gets an empty description.
		return "";
	}

	
	public void onTop(boolean flag)
	{
		super.onTop(flag);
		jtfStartingContext.requestFocus();
	}

	public boolean onNext()
	{
		super.onNext();
		
		treeName = jtfStartingContext.getText();
		
		// An empty field shows a message and returns false, so the wizard stays on this page.
		if ( (treeName == null) || (treeName.equals("")) )
		{
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
	    											messageFile.getMessage("UpdateNDS.TreeTitle"),
	    											messageFile.getMessage("UpdateNDS.TreeRequired") );
			return false;
		}
		// Whether the wizard may advance depends on whether a qualifying root replica was found.
		return findMasterReplicaHost(treeName);
	}

	/**
	 * Looks up the servers holding a master or read/write replica of the
	 * tree's root partition.
	 */
	private boolean findMasterReplicaHost(String treeName)
	{
				
		vReadWriteRoots.removeAllElements();
		PleaseWaitAction act = new MyPleaseWait(this, treeName);

		try
		{
			// performAction runs MyPleaseWait.action() behind a wait dialog with this message; any
			// exception it passes out is shown in a message box and the page stays.
			act.performAction(messageFile.getMessage("UpdateNDS.MasterLooking"));
		}
		catch (Exception e)
		{
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					messageFile.getMessage("UpdateNDS.descriptiveName"),e.toString() );
			return false;
		}
		
		// The cast holds because act was built as a MyPleaseWait just above.
		return ((MyPleaseWait)act).getRootFound();
	}

	/**
	 * Static nested class that reaches the page's private fields through owner; it writes
	 * vReadWriteRoots and productNode directly.
	 */
	private static class MyPleaseWait extends PleaseWaitAction
	{
		private final FindMasterUI owner;
		private String tree;
		private String serverContext;
		private String replicaType;
		private boolean rootFound;

		MyPleaseWait(FindMasterUI uI, String treeName)
		{
			owner = uI;
			tree = ""; //$NON-NLS-1$
			serverContext = ""; //$NON-NLS-1$
			replicaType = ""; //$NON-NLS-1$
			rootFound = false;
			// Turns off closing of the wait dialog for this action.
			setAllowCloseDialog(false);
			tree = treeName;
		}
		
		public boolean getRootFound()
		{
			return rootFound;
		}
		
		/**
		 * @see com.novell.application.install.util.PleaseWaitAction#action()
		 */
		public void action()
		{
			try
			{
				int idx = -1;
								
				// Keeps only the text after the last slash, so a browsed path such as NDS
				// Trees/ACME_TREE becomes ACME_TREE.
				if ( (idx = tree.lastIndexOf('/')) > -1)
				{
					tree = tree.substring(idx + 1);
				}
								
				Vector roots = treeAndServerInfo.getRootReplicas(tree);
				
				for(int i=0; i<roots.size(); i++)
				{
					// Each entry is "serverContext;replicaType"
					StringTokenizer stk = new StringTokenizer((String)roots.elementAt(i),";",false);
					serverContext = stk.nextToken();
					replicaType = stk.nextToken();
					
					// Only the exact tokens 0 and 1 count; any other token leaves rootFound
					// unchanged and adds nothing.
					if (replicaType.equals("0") || replicaType.equals("1"))
	    				{
						rootFound = true;
						// Keeps the first dot-separated part of the context, e.g. SRV1.SALES.ACME
						// becomes SRV1.
						String tmpServerContext = new StringTokenizer(serverContext, ".", false).nextToken();
						owner.vReadWriteRoots.addElement(tmpServerContext);
					}
				}
				
				if(rootFound)
				{
					// The host is the first qualifying server, in the order getRootReplicas
					// returned them.
					owner.productNode.setServerNameHostingRoot((String)(owner.vReadWriteRoots.elementAt(0)));
				}
				else
				{
					// No qualifying replica: rootFound stays false, so onNext returns false after
					// this message.
					new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
													owner.messageFile.getMessage("UpdateNDS.TreeTitle"),
													owner.messageFile.getMessage("UpdateNDS.NoRootFound") );
				}
				
			}
			catch(NamingException ne)
			{
				// Logs the exception, sleeps one second (an interrupted sleep is ignored), then
				// shows the cannot-find-tree message.
				owner.log.writeLogFile(this, 1, 1, 3,
										owner.messageFile.getMessage("UpdateNDSError.NameingException") + ne);
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
				}
				
				new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
										owner.messageFile.getMessage("UpdateNDS.TreeTitle"),
										owner.messageFile.getMessage("UpdateNDSError.CannotFindTree") );
				// Forced false so the page does not advance, even if entries were added to
				// vReadWriteRoots before the exception.
				rootFound = false;
			}
		}
	}
}
