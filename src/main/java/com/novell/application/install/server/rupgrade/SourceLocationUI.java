/*
 * Runs the remote-upgrade wizard page that asks where the upgrade source lives. It checks that the
 * location holds the expected CD image folder, asks for a password in a modal dialog when the
 * location has none, and splits the path into a server and volume name. Those values, and the
 * location itself, are stored on the node. The constructor seeds the shared location `loc` from
 * the node's previous source, `onTop` copies its path into the text field, and `onNext` validates
 * and stores it. `actionPerformed`, `run` and `focusGained` drive the browse button and the
 * password dialog, and `qualify` filters what the browser offers.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocation;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallCancelException;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;
import com.novell.service.nds.NdsCaseIgnoreString;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * One object acts as the panel, the listener for every button, the browser's qualifier and the
 * focus-retry Runnable, so the dialog fields below are shared by onNext, actionPerformed and run.
 */
public class SourceLocationUI extends PropertyPanel implements ActionListener, Qualifier, FocusListener, Runnable, KeyListener {
	Font font;
	DescriptionPanel box;
	JTextField srctf;
	RemoteUpgradeNode node; 
	PropertiesMsgFile mf;	
	DescriptionPanel titleBox;
	String panelc;
	String titlec;
	InstallLocale displayLocale;
	InstallLog log;
	/**
	 * Cleared by onNext and onCancel so that the next onTop reloads the text field from loc.
	 */
	private boolean initialized = false;
	JButton browsebutton;
	ImageIcon browseIcon;
	ToolKit tk;
	/**
	 * Working location: the text field and the browser write its path, Cancel replaces it with an
	 * empty one, and a successful onNext hands it to the node.
	 */
	FileLocation loc;
	FileLocation srcLoc;
	String tree, server;
	String usercontext;
	String password;
	String servername, volumename;
	/**
	 * True when the path's second token is Servers; passed to setSrcServerPathType on success.
	 */
	boolean servertype = false;
	boolean cancelPressed = false;
	/**
	 * Written by focusGained on the event thread and polled by the run thread; only focusGained
	 * writes it, and only to true.
	 */
	private transient boolean passwordHasFocus = false;
	JDialog userPasswordDialog;
	JButton okButton;
	JButton cancelButton;
	String userPassword;
	String treeName;
	JTextField passwordTF;
	JTextField treeTF;
	String fullUserContext;

	SourceLocationUI(RemoteUpgradeNode node) {
	
		super("", "", "srcLocation");

		displayLocale = new InstallLocale();
		// Every visible text, dialog size and layout constraint string on this page comes from
		// this message file.
		mf = new PropertiesMsgFile(displayLocale,"RUMsg",null);
		setTitle(mf.getMessage("SourceLocationUI.title"));
		this.node = node;
		
		ZipImage image = new ZipImage();
        browseIcon = new ImageIcon(image.getImage("open16.gif"));
		
		log = Driver.getInstance().getLogFile();
		panelc = mf.getMessage("SourceLocationUI.panelc");
		tk = new ToolKit();
		font = tk.getFont();
		setFont(font);
		setLayout(new XmFormLayout(panelc));
		// panelc is reused: it first held the panel constraints, and now holds the constraints for
		// the inner box.
		panelc = mf.getMessage("SourceLocationUI.boxc");
		 
		box = new DescriptionPanel(mf.getMessage("SourceLocationUI.Source"));
		box.setLayout(new XmFormLayout(panelc));
		JTextArea prompt = new MultiLineLabel(
			mf.getMessage("SourceLocationUI.prompt"));
		prompt.setFont(font);
		srctf= new JTextField();
		srctf.setFont(font);
		browsebutton = new JButton(browseIcon);

		box.add("Sourcetf",srctf);
		box.add("BrowseButton",browsebutton);

		add("Title",prompt);
		add("Box",box);
		browsebutton.addActionListener(this);

		boolean nextTry = true;
		srcLoc = null;
		String path = null;
		
		try
		{
			// The source may be null, and then srcLoc stays null.
			InstallLocation source = this.node.getSourceLocation(true);
			srcLoc = (source == null) ? null : source.getFileLocation();
			if (srcLoc != null)
			{ 
				path = srcLoc.getPath();
				// A local previous source sets nextTry, so it is not reused below.
				nextTry = srcLoc.isLocalPath();
			} 
		} 
		catch (InstallException e)
		{
			// On failure srcLoc stays null and the page starts from an empty location.
			e.printStackTrace();
		} 
	
		// Reuse the previous source only if it is a remote, valid staging area
		if( (srcLoc != null) && (!nextTry) && (isValidStagingArea(srcLoc)) )
			{
				loc = new FileLocation(path, new LoginPrompter(), null, this);
			}
			else
			{
				// loc is still unset inside the constructor, so this branch always creates the
				// empty location.
				if (loc == null)
				{
					loc =
						new FileLocation(
							"",
							new LoginPrompter(),
							null,
							this);
				}
			}
	}
	/**
	 * Returns false to keep the user on the page. Each exit disposes the wait box first. The steps
	 * run in this order: validate, read the tree name, check the staging area, ask for a password,
	 * read the tree name again, parse the path, store the results.
	 */
	public boolean onNext() {
	String temp;
	boolean invalidsource = false;
	StringTokenizer tokenizer;

		final PleaseWaitBox pwb = new PleaseWaitBox(mf.getMessage("SourceLocationUI.title"), mf.getMessage("SourceLocationUI.wait"));
		loc.setPath(srctf.getText());
		try
		{
			// A validation refusal or a cancel returns quietly; any other exception shows the
			// location error.
			if (!loc.validate(true,false))
			{
				pwb.dispose();
				return false;
			}
		}
		catch (InstallCancelException ace)
		{
			pwb.dispose();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			pwb.dispose();
			new MessageBox (Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("SourceLocationUI.title"), mf.getMessage("SourceLocationUI.LocError"));
			return false;
		} 

		treeName = null;
		try
		{
			// If this throws, treeName stays null, which below marks the source as bindery.
			treeName = loc.getTreeName();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!isValidStagingArea(loc))
		{
			pwb.dispose();
			new MessageBox (Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("SourceLocationUI.notBuildTitle"), mf.getMessage("SourceLocationUI.notBuildDescription"));
			return false;
		}

		// No password known yet: ask the user for it in a modal dialog
		if (loc.getPassword() == null) 
		{
			if (treeName == null)
			{
				node.setBinderyFlag(true);
			}
			else
			{
				node.setBinderyFlag(false);
			}
			
			cancelPressed = false;
			JFrame dwFrame = new JFrame();
			// Modal dialog owned by a throwaway frame; show() blocks until OK or Cancel disposes
			// the dialog, and then the frame is disposed too.
			userPasswordDialog = new JDialog(dwFrame, true);
			userPasswordDialog.setResizable(false);
			userPasswordDialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e) 
				{
					// Closing the window goes through Cancel so that cancelPressed is set and loc
					// is reset.
					cancelButton.doClick();
				}
			});
			// The size strings are parsed as integers; a non-numeric message throws
			// NumberFormatException out of onNext.
			int x = new Integer(mf.getMessage("SourceLocationUI.PasswordDialogSizeX")).intValue();
			int y = new Integer(mf.getMessage("SourceLocationUI.PasswordDialogSizeY")).intValue();
			userPasswordDialog.setSize(x,y);

			Rectangle frameSize = userPasswordDialog.getBounds();

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog, e.g. screen width 1024 and dialog width 400 give x = 312.
			userPasswordDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			userPasswordDialog.setTitle(mf.getMessage("SourceLocationUI.UserPasswordDialogTitle"));
			String dialogc = mf.getMessage("SourceLocationUI.PasswordDialogConstraints");
			userPasswordDialog.getContentPane().setLayout(new XmFormLayout(dialogc));
				
			MultiLineLabel description = new MultiLineLabel(mf.getMessage("SourceLocationUI.UserPasswordDialogDescription"));

			JLabel treePrompt = new JLabel(mf.getMessage("SourceLocationUI.TreePrompt"));
			JLabel userContextPrompt = new JLabel(mf.getMessage("SourceLocationUI.ContextPrompt"));
			JLabel serverPrompt = new JLabel(mf.getMessage("SourceLocationUI.ServerPrompt"));
			JLabel userPrompt = new JLabel(mf.getMessage("SourceLocationUI.UserPrompt"));
			JLabel passwordPrompt = new JLabel(mf.getMessage("SourceLocationUI.PasswordPrompt"));

			treeTF = new JTextField();
			treeTF.setText(treeName);

			// The tree field stays editable only when a tree name came back but is empty; a null
			// name has already set the bindery flag, which locks it.
			if (node.getBinderyFlag() || ((treeName != null) && (treeName.length() != 0)))
			{
				treeTF.setEditable(false);
				treeTF.setEnabled(false);
			}

			// These read-only fields show the user what loc resolved for the login.
			JTextComponent userContextTF = new JTextField();
			userContextTF.setText(loc.getUserContext());
			userContextTF.setEditable(false);
			userContextTF.setEnabled(false);

			JTextComponent serverTF = new JTextField();
			serverTF.setText(loc.getServer());
			serverTF.setEditable(false);
			serverTF.setEnabled(false);

			JTextComponent userTF = new JTextField();
			userTF.setText(loc.getUser());
			userTF.setEditable(false);
			userTF.setEnabled(false);

			passwordTF = new JPasswordField();

			okButton = new JButton(mf.getMessage("SourceLocationUI.OKButton"));
			okButton.addActionListener(this);
			// The key listeners let Enter activate whichever button has focus.
			okButton.addKeyListener(this);

			cancelButton = new JButton(mf.getMessage("SourceLocationUI.CancelButton"));
			cancelButton.addActionListener(this);
			cancelButton.addKeyListener(this);

			userPasswordDialog.getContentPane().add("Description", description);

			userPasswordDialog.getContentPane().add("TreePrompt", treePrompt);
			userPasswordDialog.getContentPane().add("TreeTF", treeTF);
			
			userPasswordDialog.getContentPane().add("ServerPrompt", serverPrompt);
			userPasswordDialog.getContentPane().add("ServerTF", serverTF);

			userPasswordDialog.getContentPane().add("ContextPrompt", userContextPrompt);
			userPasswordDialog.getContentPane().add("ContextTF", userContextTF);

			userPasswordDialog.getContentPane().add("UserPrompt", userPrompt);
			userPasswordDialog.getContentPane().add("UserTF", userTF);

			userPasswordDialog.getContentPane().add("PasswordPrompt", passwordPrompt);
			userPasswordDialog.getContentPane().add("PasswordTF", passwordTF);

			userPasswordDialog.getContentPane().add("OKButton", okButton);
			userPasswordDialog.getContentPane().add("CancelButton", cancelButton);
			passwordTF.requestFocus();
			passwordTF.addFocusListener(this);
			// Started before show(), because show() blocks; the thread keeps asking for focus
			// until focusGained reports the password field has it.
			Thread th = new Thread(this);
			th.start();
			userPasswordDialog.show();
			dwFrame.dispose();

			// After Cancel, loc is already the new empty location, so the password is set on that
			// one and the cancel check below returns false.
			loc.setPassword(userPassword);
		}

		if (cancelPressed)
		{
			pwb.dispose();
			return false;
		}

		try
		{
			// Read again because the login may have changed what loc reports.
			treeName = loc.getTreeName();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Expected paths: netware://Servers/<server>/<x>/<volume> or netware://<x>/<tree>/<volume>
		tokenizer = new StringTokenizer(loc.getPath(), "/\\:", false);
		if (tokenizer.hasMoreTokens())
		{
			temp = tokenizer.nextToken();
		}
		else
		{
			temp = "";
			invalidsource = true;
		}

		// Any other first token, or an empty path, ends in the location error.
		if (temp.equalsIgnoreCase("netware"))
		{
			if (tokenizer.hasMoreTokens())
			{
				temp = tokenizer.nextToken();
				if (temp.equalsIgnoreCase("Servers"))
				{
					// In the server form the third token is the server name, the fourth is skipped
					// and the fifth is the volume.
					servertype=true;
					if (tokenizer.hasMoreTokens())
					{
						temp = tokenizer.nextToken();
						node.setSrcServername(temp);

						if (tokenizer.hasMoreTokens())
						{
							temp = tokenizer.nextToken();
							if (tokenizer.hasMoreTokens())
							{
								temp = tokenizer.nextToken();
								node.setSrcVolumeName(temp);
							}
							else
							{
								invalidsource = true;
							}
						}
						else
						{
							invalidsource = true;
						}
					}
					else
					{
						invalidsource = true;
					}
				}
				else
				{
					// In the tree form the server name comes from loc, the third token is the tree
					// used as the directory provider URL, and the fourth is a volume object
					// resolved to its physical name.
					servertype=false;
					try
					{
						node.setSrcServername(loc.getServerName());

						if (tokenizer.hasMoreTokens())
						{
							tree = tokenizer.nextToken();
							if (tokenizer.hasMoreTokens())
							{
								temp = tokenizer.nextToken();
								node.setSrcVolumeName(getPhysicalVolumeName(tree, temp));
							}
							else
							{
								invalidsource = true;
							}
						}
						else
						{
							invalidsource = true;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						System.out.println("Exception getting volume name");
						pwb.dispose();
						new MessageBox (Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("SourceLocationUI.title"), mf.getMessage("SourceLocationUI.LocError"));
						return false;
					}
				}
			}
			else
			{
				invalidsource = true;
			}
		}
		else
		{
			invalidsource = true;
		}

		if (invalidsource)
		{
			pwb.dispose();
			new MessageBox (Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("SourceLocationUI.title"), mf.getMessage("SourceLocationUI.LocError"));
			return false;
		}
	pwb.dispose();
	// Forces onTop to reload the field from loc the next time this page is shown.
	initialized = false;
	Driver.getInstance().getPM().setBackEnabled(true);
	node.setSrcServerPathType(servertype);
	node.setSrcLocationObject(loc);
	return true;
	}

	/**
	 * Lists loc's children and returns true when one equals the CD volume name from the message
	 * file, ignoring case. The loop stops at the first match, and a listing failure returns false.
	 */
	public boolean isValidStagingArea(FileLocation loc)
	{
		boolean cdImageFound = false;
		String cdVolumeName = mf.getMessage("SourceLocationUI.cdVolumeName");

		try 
		{
			for (Enumeration children = loc.list(); (children.hasMoreElements() && !cdImageFound);) 
			{
				if (cdVolumeName.equalsIgnoreCase((String)children.nextElement()))
				{
					cdImageFound = true;
				}
			}

		} 
		catch (InstallException e)
		{
			e.printStackTrace();
		}

		return cdImageFound;
	}
	public boolean onCancel() {
		// Lets the page be left, and has the next onTop refill the field.
		initialized = false;
	 return true;
	}
	/**
	 * Only on the first showing after construction, onNext or onCancel does this disable help and
	 * copy loc's path into the field; it requests focus every time.
	 */
	public void onTop(boolean b) {
		if (!initialized) {
			Driver.getInstance().getPM().setHelpEnabled(false);
			srctf.setText(loc.getPath());
			initialized = true;
		}
		srctf.requestFocus(); 
	}

	/**
	 * Enter on a focused button clicks it, which reaches actionPerformed.
	 */
	public void keyPressed(KeyEvent e)
	{
		Object source = e.getSource();
		if (e.getKeyCode() == KeyEvent.VK_ENTER) 
		{
			if (source == okButton)
			{
				okButton.doClick();
			}
			else if (source == cancelButton)
			{
				cancelButton.doClick();
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	
		
	/**
	 * Handles the browse button and the dialog's OK and Cancel buttons; the dialog buttons exist
	 * only after onNext has built the dialog.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
		Object source = evt.getSource();
		if (source == browsebutton)
		{
			// With empty text the browser starts at the fixed trees root instead of the typed
			// path.
			if ((srctf.getText()!=null) && (!srctf.getText().equals("")) ) 
			{
					loc.setPath(srctf.getText());
			}
			else
			{
				loc.setPath("netware://Trees");
			}
			
			JFrame dwFrame = this.tk.getPanelManager().getCurrentFrame();
			Browser browser = new Browser(loc, dwFrame);
			browser.browse();
			// Whatever path the browser left in loc is shown in the field.
			srctf.setText(loc.getPath());
		}
		else if (source == okButton)
		{
			// OK takes the typed password and the tree field, which overwrites tree; onNext then
			// reads userPassword once show() returns.
			userPassword = passwordTF.getText();
			tree = treeTF.getText();
			userPasswordDialog.setVisible(false);
			userPasswordDialog.dispose();
		}
		else if (source == cancelButton)
		{
			cancelPressed = true;
			userPasswordDialog.setVisible(false);
			userPasswordDialog.dispose();
			// Cancel discards the location, so any login state on the old one is dropped.
			loc =
							new FileLocation(
								"",
								new LoginPrompter(),
								null,
								this);
		}
	}   

	// Keeps requesting focus until the password field has received it
	public void run() 
	{
		// Polls every 100 ms and asks for focus again each time until the flag is set.
		while (!passHasFocus())
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e)
			{
			}

			passwordTF.requestFocus();
		}
	}

	public boolean passHasFocus()
	{
		return passwordHasFocus;
	}

	public void focusGained(FocusEvent e)
	{
		// Only the password field sets the flag that stops the run thread.
		if (e.getSource() == passwordTF)
		{
			passwordHasFocus = true;
		}
	}

	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * Hides the entries named Internet and Local Files, matched exactly, and any entry whose type
	 * is User, Unknown or NDS Dir Context, ignoring case; the browser is allowed everything else.
	 */
	public boolean qualify(Browsable brows, String str) throws InstallException
	{
		if ((str.equals("Internet")) || (str.equals("Local Files")))
		{
			return false;
		}
		String type = brows.getType(str);
		if (type.equalsIgnoreCase("User") || type.equalsIgnoreCase("Unknown") || type.equalsIgnoreCase("NDS Dir Context"))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public String getQualifierDescription(String str)
	{
		return mf.getMessage("SourceLocationUI.QualifyString");
	} 

	/**
	 * Opens a directory context with the tree as provider URL, looks up the volume object, and
	 * returns its Host Resource Name attribute as a string. Exceptions propagate to onNext's
	 * catch.
	 */
	public String getPhysicalVolumeName(String nodeTree, String volumeName) throws Exception
	{
		// A Properties object serves as the JNDI environment table.
		Hashtable ht = new Properties();
		ht.put(Context.PROVIDER_URL, nodeTree);
		ht.put( Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nds.naming.NdsInitialContextFactory"); 
		InitialDirContext ctx = new InitialDirContext( ht ); 
		
		DirContext context = (DirContext)ctx.lookup(volumeName);
		Attribute a = null;
		Attributes aa = context.getAttributes("");
		a = aa.get("Host Resource Name");
		NdsCaseIgnoreString s = (NdsCaseIgnoreString)a.get();

		return (s.getCaseIgnoreString());
	} 
}
