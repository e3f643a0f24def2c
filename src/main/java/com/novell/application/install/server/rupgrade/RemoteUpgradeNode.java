/*
 * Runs a remote upgrade of a destination server as one install product. Four wizard panels are
 * built with a reference to this node, and the setters hold the destination, source and option
 * values that applySettings reads. applySettings copies upgrade modules and a license file onto
 * the server's sys volume and DOS boot path, writes instvars.txt and upgd.txt under
 * SYS:\SYSTEM\RU, unloads running modules and starts the upgrade through a ServerProxy. It then
 * shows a status dialog and polls two server logs through update until progress reaches 100 or the
 * dialog closes. Most fields are transient, so postRead clears initialized and the next
 * registerSettingsPanels or initialize call rebuilds them.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.ProfileException;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NINativeRoutines;
import com.novell.application.install.util.NetWareDos;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * RemoteUpgradeNode is part of Remote Upgrade
 *
 */

public class RemoteUpgradeNode extends InstallProduct implements ActionListener 
{
	static final long serialVersionUID = 2609159416013374614L;
	private transient InstallLog log;

	/**
	 * False after construction or deserialization; myinitialize sets it so the message file and
	 * panels are built once per instance.
	 */
	private transient boolean initialized;
	private transient PropertiesMsgFile mf;
	private transient InstallLocale displayLocale;

	private transient SourceLocationUI srcSheet;
	private transient DestinationServerUI destSheet;
	private transient DestinationServerStatusUI destStatusSheet;
	private transient CustomizeServerUI customizeSheet;

	/**
	 * Source location whose path, user, context, password and tree name feed the SRC, USER and
	 * AUTH entries and the upgrade parameter string.
	 */
	private transient FileLocation srcloc;
	/**
	 * Destination server name: prefix of every server FileLocation path, server argument of
	 * ConfigFile.open and the key for opening and closing the ServerProxy.
	 */
	private transient String destloc;

	/**
	 * DOS boot directory on the destination; target of every copyToDos call and the value of the
	 * NEWDST entry.
	 */
	private transient String dbootpath;

	/**
	 * Exactly 5 selects the DOS copy of three modules and their later removal; any other value
	 * takes the 4.x copy branch. Exactly 4 starts INSTALL.NLM, any other value starts
	 * NWCONFIG.NLM.
	 */
	private transient int serverMajorVersion;
	private transient int dsMajorVersion;

	/**
	 * Each of these four flags defaults to true in myinitialize and is written as "1" or "0" into
	 * instvars.txt.
	 */
	private transient boolean reboot;
	private transient boolean detect;
	private transient boolean remove;
	private transient boolean nds8;

	private transient JDialog statusDialog;
	private transient ConfigFile varfile;
	private transient FeButton closebutton;
	private transient JTextArea ta;
	/**
	 * finished ends the polling loop in applySettings and done ends its final wait; the Close
	 * handler sets them while applySettings loops, and volatile makes those writes visible to the
	 * looping thread.
	 */
	private transient volatile boolean finished;
	private transient volatile boolean done;
	/**
	 * Counts 100 ms sleeps between log polls; unlike its neighbours it is not transient, so it is
	 * serialized.
	 */
	private int counter;
	private transient boolean usebindery;

	/**
	 * Selects how many leading path tokens getSrcLocation drops: five when true, four when false.
	 */
	private transient boolean srcserverpathtype;
	private transient String srcvolname;
	private transient String srcservername;

	private transient JProgressBar progressbar;
	/**
	 * Polls since the progress value last changed; reaching 40 ends the wait with a connection
	 * error.
	 */
	private transient int errorcounter;
	private transient ServerProxy serverProxy;
	private transient CopyEngine copyEngine;
	/**
	 * True once NICIFK exists in the server's SYSTEM directory or a copy of it returned 0;
	 * applySettings does not go on until it is true.
	 */
	private transient boolean NICIFileCopied;

	/**
	 * Sets up locale, log, the RUMsg message file and the four panels, and sets all four option
	 * flags to true, so any values set before this call are overwritten.
	 */
	private void myinitialize() 
	{
		displayLocale = new InstallLocale();
		log = Driver.getInstance().getLogFile();
		mf = new PropertiesMsgFile(displayLocale,"RUMsg", null);

		nds8 = true;
		detect = true;
		reboot = true;
		remove = true;

		srcSheet = new SourceLocationUI(this);
		destSheet = new DestinationServerUI(this);
		destStatusSheet = new DestinationServerStatusUI(this);
		customizeSheet = new CustomizeServerUI(this);

		initialized = true;
	}

	/**
	 * Adds the four panels under this product's ID, each shown in the wizard and hidden in
	 * customize mode.
	 */
	public void registerSettingsPanels(PanelManager pm) {
		if (!initialized) {
			myinitialize();
		}

		srcSheet.setDisplayableInWizard(true);
		srcSheet.setDisplayableInCustomize(false);
		pm.addPanel(getIDName(), srcSheet);
	
	
		destSheet.setDisplayableInWizard(true);
		destSheet.setDisplayableInCustomize(false);
		pm.addPanel(getIDName(), destSheet);
	
	
		destStatusSheet.setDisplayableInWizard(true);
		destStatusSheet.setDisplayableInCustomize(false);
		pm.addPanel(getIDName(), destStatusSheet);
	
		customizeSheet.setDisplayableInWizard(true);
		customizeSheet.setDisplayableInCustomize(false);
		pm.addPanel(getIDName(), customizeSheet);
	}


	public void saveSettingsToResponseFile() 
	{
		super.saveSettingsToResponseFile();
		Driver.getInstance().getResponseFile();
	}

	public void initialize() 
	{
		if (!initialized) {
			myinitialize(); 
		}

		Driver.getInstance().getResponseFile();
	}

	/**
	 * Copies every name that sourcedir.list() returns from sdir to tdir under the same name,
	 * either onto the destination's DOS partition or through copyEngine, which applySettings
	 * creates before its first copyDir call.
	 */
	public void copyDir(String sdir, String tdir, boolean toDos) throws InstallException
	{
		NetWareDos target = null;

		FileLocation sourcedir = new FileLocation(sdir ,null, null);
		if(toDos) 
		{
			target = new NetWareDos(getDestLocation(), false);
		}

		Enumeration list = sourcedir.list();
		while(list.hasMoreElements())
		{
			String srcfilename = (String) list.nextElement();
			if(toDos)  /* DOS partition */
			{
				target.copyToDos(sdir, srcfilename, tdir, srcfilename, -1);
			}
			else /* server partition */
			{
				copyEngine.copy(srcfilename, srcfilename, sdir, tdir);
			}
		}
	}

	/**
	 * Blocks its caller through the whole upgrade: copies files, makes sure NICIFK is present,
	 * throws if a module copy failed, writes the two variable files, starts the upgrade on the
	 * server, then shows the status dialog and polls until the user closes it or the timeout
	 * fires.
	 */
	public void applySettings() 
	{
		// Declared outside the try because the version 5 removal step after it needs the same
		// path.
		String serverPath = null;
		super.applySettings();
		finished = false;
		done = false;

		try 
		{
			copyEngine = new CopyEngine();
			FileLocation sourcedir;
			FileLocation targetdir;
			NetWareDos target;
			NINativeRoutines NIRoutines = new NINativeRoutines();
			String productDir;
			String localPath;
			int rc = 0;

			// Installer files are found relative to this directory; paths such as
			// "\\..\\..\\Startup" go two levels above it.
			localPath = NIRoutines.getCurrentDirectory();
			String netware_pre = "netware://Servers/";

			targetdir = new FileLocation(destloc + "\\sys:\\system");
			// Creates sys:\system\ru on the destination before copyDir and the copies into
			// system/ru write there.
			targetdir.createDirectory("ru");
			productDir = "file:///" + localPath + mf.getMessage("RemoteUpgrade.ProductDirectory");
			localPath = "file:///" + localPath;

			/* BUGBUG: target the sys: volume.  Really it can copy
 			 * to any of the volumes but for now everything will be
 			 * sys volume.  We need to check for free space */

			/* get sys path */
			serverPath = new String(netware_pre + getDestLocation() + "/FileSystem/sys");
			target = new NetWareDos(getDestLocation(), false);

			CopyEngine engine = new CopyEngine();

			// copyToDos returns false on failure; each failure clears nw5, but all three copies
			// are still tried before rc is set.
			if(getServerMajorVersion() == 5)
			{
				boolean nw5 = true;

				/* we need to copy some 5.x files to the DOS */

				if(!(target.copyToDos(localPath + "\\..\\..\\Startup", "NWCONFIG.NLM", getDestBootPath(), "NWCONFIG.NLM", -1)))
				{
					nw5 = false;
				}
				if(!(target.copyToDos(localPath + "\\..\\..\\Startup", "ICMD.NLM", getDestBootPath(), "ICMD.NLM", -1)))
				{
					nw5 = false;
				}
				if(!(target.copyToDos(localPath + "\\..\\..\\Startup", "ISSLIB.NLM", getDestBootPath(), "ISSLIB.NLM", -1)))
				{
					nw5 = false;
				}
				if(!nw5)
				{
					rc = 1;
				}
			}
			else
			{
				// copyEngine.copy and engine.copy return 0 on success, so any nonzero result below
				// marks rc without stopping the remaining copies.
				copyDir(productDir + "\\system\\4x", serverPath + "/system", false);

				/* get the clib for NW4.x */
				if((engine.copy("CLIBAUX.NLM", "CLIBAUX.NLM", localPath + "\\..\\..\\SYS\\SYSTEM", serverPath + "/system")) != 0)
				{
					rc = 1;
				}

				/* get NWI.NLM for the 4x installation*/
				if(!(target.copyToDos(localPath + "\\..\\..\\Startup", "NWI.NLM", getDestBootPath(), "NWI.NLM", -1)))
				{
					rc = 1;
				}
			}
	
			/* both 4x and 5x get the following */
			copyDir(productDir + "\\system", serverPath + "/system", false);

			/* copy migration library */
			if((engine.copy("MIGLIB.NLM", "MIGLIB.NLM", localPath + "\\..\\..\\SYS\\SYSTEM", serverPath + "/system")) != 0)
			{
				rc = 1;
			}

			copyDir(productDir + "\\system\\ru", serverPath + "/system/ru", false);

			/* copy hdetect */
			if((engine.copy("HDETECT.NLM", "HDETECT.NLM", localPath + "\\..\\..\\INSTALL", serverPath + "/system/ru")) != 0)
			{
				rc = 1;
			}

			/* copy nwihw */
			if((engine.copy("NWIHW.NLM", "NWIHW.NLM", localPath + "\\..\\..\\STARTUP", serverPath + "/system/ru")) != 0)
			{
				rc = 1;
			}

			/* copy NICIFK */
			NICIFileCopied = false;
			targetdir = new FileLocation(serverPath + "/SYSTEM");
			if(targetdir.fileExists("NICIFK") == true)
			{
				NICIFileCopied = true;
			}

			if(NICIFileCopied == false)
			{
				if((engine.copy("NICIFK", "NICIFK", localPath + "\\..\\..\\LICENSE", serverPath + "/SYSTEM")) == 0)
				{
					NICIFileCopied = true;
				}
			}
			// Also listed again on every pass of the retry loop below, so files added to LICENSE
			// while the message is shown are picked up.
			sourcedir = new FileLocation(localPath + "\\..\\..\\LICENSE");
			if(NICIFileCopied == false)
			{
				Enumeration list = sourcedir.list();
				while(NICIFileCopied == false && list.hasMoreElements())
				{
					String srcfilename = (String) list.nextElement();
					if(srcfilename.endsWith(".NFK") || srcfilename.endsWith(".nfk"))
					{
						if((engine.copy(srcfilename, "NICIFK", localPath + "\\..\\..\\LICENSE", serverPath + "/SYSTEM")) == 0)
						{
							NICIFileCopied = true;
						}
					}
				}
				if(NICIFileCopied == false)
				{
					if((engine.copy("NICIFK", "NICIFK", localPath + "\\..\\..\\SYS\\SYSTEM", serverPath + "/SYSTEM")) == 0)
					{
						NICIFileCopied = true;
					}
				}
			}

			/* keep asking until the NICIFK file is in place */
			while(NICIFileCopied == false)
			{

				new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
						mf.getMessage("NICIFKNotFound.Title"), 
						mf.getMessage("NICIFKNotFound"));
				targetdir = new FileLocation(serverPath + "/SYSTEM");

				if(targetdir.fileExists("NICIFK") == true)
				{
					NICIFileCopied = true;
				}

				if(NICIFileCopied == false)
				{
					if((engine.copy("NICIFK", "NICIFK", localPath + "\\..\\..\\LICENSE", serverPath + "/SYSTEM")) == 0)
					{
						NICIFileCopied = true;
					}
				}

				Enumeration list = sourcedir.list();
				while(NICIFileCopied == false && list.hasMoreElements())
				{
					String srcfilename = (String) list.nextElement();
					if(srcfilename.endsWith(".NFK") || srcfilename.endsWith(".nfk"))
					{
						if((engine.copy(srcfilename, "NICIFK", localPath + "\\..\\..\\LICENSE", serverPath + "/SYSTEM")) == 0)
						{
							NICIFileCopied = true;
						}
					}
				}
				if(NICIFileCopied == false)
				{
					if((engine.copy("NICIFK", "NICIFK", localPath + "\\..\\..\\SYS\\SYSTEM", serverPath + "/SYSTEM")) == 0)
					{
						NICIFileCopied = true;
					}
				}
			}

			/* a module the upgrade needs was not copied */
			if(rc != 0)
			{
				throw new InstallException("The upgrade files could not all be copied to " + destloc);
			}

		} catch (SecurityException e) { 
			System.out.println("security exception");
			throw new InstallRuntimeException(String.valueOf(e));
		} catch (InstallException e) {
			System.out.println("Install exception");
			throw new InstallRuntimeException(e.getMessage());
		}

		// For version 5, deletes the three modules from the server SYSTEM directory; a failed
		// delete is only printed and the upgrade continues.
		if(getServerMajorVersion() == 5)
		{
			FileLocation remove_loc = new FileLocation(serverPath + "/SYSTEM");

			try
			{
				remove_loc.unlink("ICMD.NLM");
				remove_loc.unlink("ISSLIB.NLM");
				remove_loc.unlink("NWCONFIG.NLM");

			} catch (InstallException e) {
				System.out.println("Install exception deleting");
			}
		}

		try
		{
			varfile = ConfigFile.open(destloc, "SYS:\\SYSTEM\\RU", "instvars.txt", true);
		} catch (InstallException e) {
			System.out.println("caught Install parameter exception");
			throw new InstallRuntimeException(e.getMessage());
		}

		// Each entry is a quoted NAME=value line passed to insertLine with the marker END; for
		// example, with getNDS8Flag true the line is "NDS8=1" in quotes.
		String varName = "NEWDST=";
		String quote = "\"";
		String line = quote + varName + getDestBootPath() + quote;
		varfile.insertLine(line, "END");

		String flagValue = null;

		varName = "NDS8=";
		line = "";
		if(getNDS8Flag())
		{
			flagValue = "1";
		}
		else
		{
			flagValue = "0";
		}

		quote = "\"";
		line = quote + varName + flagValue + quote;
		varfile.insertLine(line, "END");

		varName = "AREBOOT=";
		line = "";
		if(getRebootFlag())
		{
			flagValue = "1";
		}
		else
		{
			flagValue = "0";
		}

		quote = "\"";
		line = quote + varName + flagValue + quote;
		varfile.insertLine(line, "END");

		varName = "HDETECT=";

		line = "";
		if(getDetectFlag())
		{
			flagValue = "1";
		}
		else
		{
			flagValue = "0";
		}

		quote = "\"";
		line = quote + varName + flagValue + quote;
		varfile.insertLine(line, "END");

		varName = "DOSUTILS=";

		line = "";
		if(getRemoveFlag())
		{
			flagValue = "1";
		}
		else
		{
			flagValue = "0";
		}

		quote = "\"";
		line = quote + varName + flagValue + quote;
		varfile.insertLine(line, "END");

		// SRC is the server/volume form built by getSrcLocation, not the raw source path.
		String src_loc = new String(getSrcLocation());

		String entryName = "SRC=";
		line = quote + entryName + src_loc + quote;
		varfile.insertLine(line, "END");

		varfile.close();

		UpgradeLib upgradeLib = new UpgradeLib();

		try
		{
			varfile = ConfigFile.open(destloc, "SYS:\\SYSTEM\\RU", "upgd.txt", true);
		} catch (InstallException e) {
			System.out.println("caught Install parameter exception");
			throw new InstallRuntimeException(e.getMessage());
		}

		entryName = "USER=";
		// Leading dot plus user and context, e.g. user admin in context org gives .admin.org.
		String user = "." + srcloc.getUser() + "." + srcloc.getUserContext();
		line = quote + entryName + user + quote;
		varfile.insertLine(line, "END");

		/* encode the password typed for the staging area with the login's user name */
		String auth = upgradeLib.upgradeConvert5(user, srcloc.getPassword());
		auth = upgradeLib.upgradeConvert6(auth);
		entryName = "AUTH=";
		line = quote + entryName + auth + quote;
		varfile.insertLine(line, "END");

		varfile.close();

		try
		{
			// The proxy is closed on both the success path and the InstallException path.
			serverProxy = ServerProxy.open(destloc);
	
			StringBuffer params = new StringBuffer();

			String program;

			// Example for version 5, not bindery, tree T, user admin in context org and source
			// SRV/SYS:/upg: nwconfig b=sys:system\ru\accupg.ics e=c:\accupg.log s=SRV/SYS:/upg,3
			// z=T c="admin.org" DS.
			if(getServerMajorVersion() == 4)
			{
				program = "INSTALL.NLM";
				params = new StringBuffer("sys:system\\install");
			}
			else
			{
				program = "NWCONFIG.NLM";
				params = new StringBuffer("nwconfig");
			}

			params.append(" b=sys:system\\ru\\accupg.ics");
			params.append(" e=c:\\accupg.log");
			params.append(" s=" + getSrcLocation() + ",3");

			String treenameStr = null;
			// A failure here only leaves treenameStr null, so the z= parameter is left out.
			try {
			  treenameStr = srcloc.getTreeName();
			}
			catch( Exception ne ) {
			  ne.printStackTrace();
			  
			}
			
			// Bindery mode sends only u= with the quoted user name, with no tree, context or DS
			// parameters.
			if( usebindery){
			  params.append(" u=\""+ srcloc.getUser()+ "\"");
			}
			else {

			  if ( treenameStr != null)
			    params.append(" z=" + srcloc.getTreeName()); 
			  
			    
			  params.append(" c=\"" + srcloc.getUser() + "." +
				srcloc.getUserContext() + "\"");
			
			  params.append(" DS");
			}
			// isNLMLoaded returning 0 is treated as loaded: the program is unloaded and checked
			// again, for up to five passes; if it still reports loaded after the fifth, only a
			// message is printed and the upgrade starts anyway.
			int i = 0;
			int retry = 0;

			/* try up to five times unloading the install program */
			do
			{
				if(0 == serverProxy.isNLMLoaded(program))
				{
					retry = 1;
					serverProxy.unloadNLM(program);
				}
				else
				{
					retry = 0;
				}
				i++;
			} while (retry == 1 && i < 5);

			if(retry == 1)
			{
				System.out.println("Unable to unload " + program);
			}

			// Results of these unloads are not checked.
			serverProxy.unloadNLM("icmd");
			serverProxy.unloadNLM("isslib");
			serverProxy.unloadNLM("miglib");
			serverProxy.unloadNLM("dsi");
			serverProxy.unloadNLM("clibaux");

			// This name has no leading dot, e.g. admin.org, so the auth value sent to startUpgrade
			// comes from a different input than the AUTH entry in upgd.txt.
			String suser = String.valueOf(srcloc.getUser());
			suser = suser + ".";
			suser = suser + srcloc.getUserContext();

			user = suser;

			String spassword = srcloc.getPassword();

			auth = upgradeLib.upgradeConvert5(suser, spassword);
			auth = upgradeLib.upgradeConvert6(auth);

			serverProxy.startUpgrade(params.toString(), user, auth);

			ServerProxy.close(destloc);
			serverProxy = null;
		} catch (InstallException e) {
			e.printStackTrace();
			ServerProxy.close(destloc);
			throw new InstallRuntimeException(e.getMessage());
		}

		Font myFont = new ToolKit().getFont();

		statusDialog = new JDialog();
		statusDialog.setTitle(mf.getMessage("RemoteUpgradeNode.DialogTitle"));
		statusDialog.setSize(540, 380);
		Rectangle r = statusDialog.getBounds();
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();

		// Centers the 540 by 380 dialog; on a 1024 by 768 screen it is placed at (242, 194).
		statusDialog.setLocation((s.width - r.width) / 2, (s.height - r.height) / 2);

		// The layout constraint strings come from the message file, so the names Title,
		// CloseButton, Box, TextArea and ProgressBar must match them.
		String tmp = mf.getMessage("RemoteUpgradeNode.DialogConstraints");
		statusDialog.getContentPane().setLayout(new XmFormLayout(tmp));

		String[] args = new String[1];
		args[0] = new String(destloc);

		JComponent title = new JLabel(mf.getMessage("RemoteUpgradeNode.DialogPrompt", args));
		title.setFont(myFont);

		progressbar = new JProgressBar(0, 100);
		progressbar.setFont(myFont);
		progressbar.setForeground(new Color(SystemColor.activeCaption.getRGB()));
		progressbar.setValue(0);
		progressbar.setStringPainted(true);

		ta = new JTextArea();
		ta.setEditable(false);

		JScrollPane scrollPane = new JScrollPane(ta);
		closebutton = new FeButton(mf.getMessage("RemoteUpgradeNode.DialogClose"));

		Container box = new DescriptionPanel(mf.getMessage("RemoteUpgradeNode.DialogDescription")) ;

		tmp = mf.getMessage("RemoteUpgradeNode.DialogBoxConstraints");
		box.setLayout(new XmFormLayout(tmp));

		box.add("TextArea", scrollPane);
		box.add("ProgressBar", progressbar);

		statusDialog.getContentPane().add("Title", title);
		statusDialog.getContentPane().add("CloseButton", closebutton);
		statusDialog.getContentPane().add("Box", box);

		// Both counters start at zero so the first timed poll comes after 100 sleeps and the
		// timeout counts from this point.
		errorcounter = 0;
		counter = 0;
		closebutton.addActionListener(this);
		/* show the status dialog and poll the server logs */
		statusDialog.show();
		update();

		// Sleeps 100 ms per pass and calls update every 100 passes, about every ten seconds plus
		// the time the reads take; errorcounter rises on each poll and only updateprogressbar
		// resets it, so about 40 polls without a change close the dialog and report
		// ConnectionError.
		while(!finished)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e) {}

			counter++;
			if(counter >= 100)
			{
				update();
				errorcounter++;
				if(errorcounter >= 40)
				{
					statusDialog.setVisible(false);
					statusDialog.dispose();
					finished = true;
					done = true;
					new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
						mf.getMessage("RemoteUpgradeNode.ErrorTitle"), 
						mf.getMessage("RemoteUpgradeNode.ConnectionError"));
				}
				counter = 0;
			}
		}
		// When progress reaches 100 only finished is set, so this loop keeps waiting until the
		// Close button or the timeout sets done.
		while(!done)
		{
			try
			{
				Thread.sleep(100);
				System.out.println("done = false");
			} 
			catch (Exception e) {}
		}
	}

	/**
	 * Reloads rupgrd.log from sys:\system into the text area, then reads the last line of
	 * sys:\system\ru\prog.log as a progress percentage; any failure in either part is printed and
	 * leaves the earlier display as it was.
	 */
	public void update()
	{
		BufferedReader reader;
		String line;
		InputStream inputs = null;
		String sep = System.getProperty("line.separator");

		try
		{
			FileLocation log = new FileLocation(destloc + "\\sys:\\system", null, null);
			inputs = log.getInputStream("rupgrd.log");
			reader = new BufferedReader(new InputStreamReader(inputs));

			if( reader == null )
			{
				throw new InstallException("Can't open rugprd.log");
			}
			StringBuffer sdata = new StringBuffer();
			while ((line = reader.readLine()) != null)
			{
				// readLine strips line terminators, so in practice every line gets the platform
				// separator appended.
				if (!line.endsWith(sep))
				{
					sdata.append(line + sep);
				}
				else
				{
					sdata.append(line);
				}
			}
			inputs.close();

			ta.setText(sdata.toString());
			// Moving the caret to the end scrolls the text area to the newest log lines.
			ta.setCaretPosition(0);
			ta.setCaretPosition(ta.getText().length());

		} catch (Exception e) {
			e.printStackTrace();
			if(inputs != null)
			{
				try { inputs.close();} 
				catch (Exception ioe){}
			}
		}
		try
		{
			FileLocation log = new FileLocation(destloc + "\\sys:\\system\\ru", null, null);
			inputs = log.getInputStream("prog.log");
			reader = new BufferedReader(new InputStreamReader(inputs));

			if( reader == null )
			{
				throw new InstallException("Can't open prog.log");
			}
			String thisLine = null;
			while ((line = reader.readLine()) != null)
			{
				thisLine = line;
			}

			inputs.close();
			// An empty prog.log leaves thisLine null; Integer.valueOf on the next check then
			// throws and the catch leaves progress and flags unchanged.
			if(thisLine != null)
			{
				updateprogressbar(Integer.valueOf(thisLine).intValue());
			}
			if(Integer.valueOf(thisLine).intValue() == 100)
			{
				finished = true;
				disconnectFromServer();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if(inputs != null)
			{
				try { inputs.close();} 
				catch (Exception ioe){}
			}
		}
	}

	/**
	 * errorcounter is reset only when the value differs from the current one, so the timeout
	 * measures time without a change; a value that stays at 37 for 40 polls ends the wait.
	 */
	public void updateprogressbar(int value)
	{
		if(progressbar.getValue() != value) 
		{
			errorcounter = 0;
		}
		progressbar.setValue(value);
		if(value == 100) 
		{
			finished = true;
		}
	}

	public void disconnectFromServer()
	{
	}

	/**
	 * Returns a copy of this node.
	 * @exception CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		RemoteUpgradeNode node = (RemoteUpgradeNode)super.clone();
		return node;
	}

	/**
	 * Transient fields come back as null or false from a stream, so clearing initialized makes the
	 * next initialize or registerSettingsPanels call rebuild them.
	 */
	public void postRead()
	{
		initialized = false;
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException, ProfileException
	{
		// Reads the non-transient fields, such as counter, before postRead marks the node as not
		// initialized.
		in.defaultReadObject();
		postRead();
	}

	public void setDestLocation(String dest_location)
	{
		destloc = dest_location;
	}

	public String getDestLocation()
	{
		return destloc;
	}

	public void setSrcLocationObject(FileLocation loc)
	{
		srcloc = loc;
	}

	public String getSrcLocation()
	{
		StringTokenizer st;
		String token;
		int i;
		StringBuffer results = new StringBuffer();

		results.append(srcservername + "/" +  srcvolname + ":" + "/");

		st = new StringTokenizer(srcloc.getPath(), "/:", false);

		i = 0;
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			if(srcserverpathtype)
			{
				if(i > 4)
				{
					results.append(token);
					if(st.hasMoreTokens())
					{
						results.append("/");
					}
				}
			}
			else
			{
				if(i > 3)
				{
					results.append(token);
					if(st.hasMoreTokens())
					{
						results.append("/");
					}
				}
			}
			i++;
		}

		return results.toString();
	}

	/**
	 * Setting both flags ends both wait loops in applySettings, which then returns.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getSource() == closebutton)
		{
			finished = true;
			done = true;
			statusDialog.setVisible(false);
			statusDialog.dispose();
		}
	}

    public void setDestBootPath(String bootpath)
    {
      // new String on a null argument throws NullPointerException, so a boot path must be set
      // before this call.
      dbootpath = new String(bootpath);
    }

    public String getDestBootPath()
    {
      return dbootpath;
    }

    public void setRebootFlag(boolean onorOff)
    {
      reboot = onorOff;
    }

    public boolean getRebootFlag()
    {
      return reboot;
    }

    public void setNDS8Flag(boolean onorOff)
    {
      nds8 = onorOff;
    }

    public boolean getNDS8Flag()
    {
      return nds8;
    }

    public void setDetectFlag(boolean onorOff)
    {
      detect = onorOff;
    }

    public boolean getDetectFlag()
    {
      return detect;
    }

    public void setRemoveFlag(boolean onorOff)
    {
      remove = onorOff;
    }

    public boolean getRemoveFlag()
    {
      return remove;
    }

    public void setServerMajorVersion(int major)
    {
      serverMajorVersion = major;
    }

    public int getServerMajorVersion()
    {
      return serverMajorVersion;
    }

    public void setDSMajorVersion(int major)
    {
      dsMajorVersion = major;
    }

    public int getDSMajorVersion()
    {
      return dsMajorVersion;
    }

    /**
     * True makes applySettings pass u= with the user name instead of the tree, context and DS
     * parameters.
     */
    public void setBinderyFlag(boolean onorOff)
    {
      usebindery = onorOff;
    }

    public boolean getBinderyFlag()
    {
	return usebindery;
    }

    public void setSrcServerPathType(boolean op)
    {
      srcserverpathtype = op;
    }

    public void setSrcVolumeName(String s)
    {
      srcvolname = s;
    }

    public void setSrcServername(String s)
    {
      srcservername = s;
    }
}
