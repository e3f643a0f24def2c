package com.novell.service.licensing.nlsi;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallContainer;
import com.novell.application.install.InstallLocation;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallObject;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.InstallStatus;
import com.novell.application.install.PanelManager;
import com.novell.application.install.ZipFileGroup;
import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NINativeRoutines;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The UpdateNLSProduct class extends the InstallProduct class and implements 
 * the functionality of installing NLS. 
 */
public class UpdateNLSProduct extends InstallProduct
{

	static final long serialVersionUID = -8010465251588140096L;

	static final boolean PRINT_DEBUG = true;

	NLSSearchUI		nlsSearchUI;
	NLSListUI		nlsListUI;

	PropertiesMsgFile msgFile;

	InstallLog		nilog;				// Error log file

	String			currentDir;

	RemoteNLMProxy	rp;

	Object[]		args;

	private boolean	registeredPanels	= false;

	/*
	 * ************************************************************************
	 * Load the native library for the extern "C" functions that are used in this
	 * class
	 * ************************************************************************
	 */
	static
	{
		// Loaded once, when the class is first used. If dmnlsi cannot be found, loading the class
		// fails with an UnsatisfiedLinkError and none of the native methods below can be called.
		System.loadLibrary("dmnlsi");
	}

	/**
	 * Interface for extern "C" setPreferredTree function in the dmnlsi library
	 * 
	 * @param treeName
	 *            Tree name
	 * @param flag
	 *            false if we want to set the current preferred tree to the one
	 *            passed in <br>
	 *            true if we want to restore the tree that was preferred before
	 */
	public native int setPreferredTree(byte[] treeName, boolean flag);

	/**
	 * Interface for extern "C" updateSchema function in the dmnlsi library
	 * 
	 * @param host
	 *            The host
	 * @param treeName
	 *            The tree name
	 */
	public native int updateSchema(byte host[], byte treeName[]);

	/**
	 * Interface for extern "C" installLSP function in the dmnlsi library
	 * 
	 * @param server
	 *            the server to create the LSP for
	 */
	public native int installLSP(byte[] server, byte[] p1, byte[] cp, byte[] tree);

	/**
	 * Registers the search panel with the panel manager
	 */
	public void registerSettingsPanels(PanelManager pm)
	{
		// The first call creates msgFile, nilog and nlsSearchUI, which install() relies on, so it
		// must run before install. Later calls reuse the same panel and add it again only when
		// Util.getOStype() is not 1.
		if (registeredPanels)
		{
			if (Util.getOStype() != 1)
			{
				pm.addPanel(getIDName(), nlsSearchUI);
			}
			return;
		}
		registeredPanels = true;

		// currentDir is the source root for the snap-in copies in update4xSnapinDLLs.
		currentDir = new NINativeRoutines().getCurrentDirectory();
		System.out.println("current dir is " + currentDir);

		msgFile = new PropertiesMsgFile("UpdateNLS");

		// A single shared slot. install() puts the current server's short name in args[0], and the
		// helpers pass it to their messages.
		args = new Object[1];

		// get a handle to the error log file

		nilog = Driver.getInstance().getLogFile();
		
		String sTitle = msgFile.getMessage("NLSSearchUI.Title");
		
		nlsSearchUI = new NLSSearchUI(sTitle, this, pm);
		pm.addPanel(getIDName(), nlsSearchUI);
		
	}

// ********************************* install section *****************

	/*
	 * run this method to set the current preferred tree to the one where the
	 * user wants to update (pass in false) and to restore the tree you had
	 * before (pass in true)
	 */

	public int setTreeName(boolean restore)
	{
		String rd = new String(nlsSearchUI.getPath() + "/");
		rd = rd.substring(rd.indexOf("Trees")+6);
		String tree = rd.substring(0, rd.indexOf("/"));
		return setPreferredTree(tree.getBytes(), restore);
	}

//****************************** end of tree server settings ***********************************

	/*
	 * InstallObject method called to validate settings
	 */
	public void preInstallValidate(InstallLocationProxy targetNode)
	{
		// give room for percent complete messages in install status
		Driver.getInstance().setStatusBarSize(425, 125);
	}

// overrides InstallProduct.install

	public int install(InstallLocationProxy targetNode)
	{	

		int numServers = 0;

		int totalUnits = 0;

		Object[] oargs = new Object[2];

		// how many servers to update?
		Vector servList = nlsSearchUI.getnlsListUI().getServers();
		// A null list counts as zero servers, and the install then does nothing.
		if (servList != null) numServers = servList.size();
		System.out.println("num of servers = " + numServers);

		if (numServers == 0)
		{
			return 0;
		}

		// if no selected servers, then leave

		boolean[] updateBA = nlsSearchUI.getnlsListUI().getUpdateBA();
		// updateBA, servList and getOSVersion(i) are all indexed by the same i. They must list the
		// same servers in the same order, and updateBA must be at least numServers long.
		System.out.println("updateBA size = " + updateBA.length);

		boolean found = false;
		// Nothing happens unless at least one server is ticked. The preferred tree is not touched
		// in that case.
		for (int i = 0; i < updateBA.length; i++)
		{
			System.out.println("updateCB " + i + " is " + updateBA[i]);
			if (updateBA[i])
			{
				found = true;
				break;
			}
		}
		if (!found) return 0;

		InstallStatus is = Driver.getInstance().getStatus();
		is.disableChangeStatusIncrementing();

		// set up the status bar

		totalUnits++;
		// One unit for the schema update plus six per server, matching the 3 + 1 + 1 + 1
		// increments in the server loop. Three servers give 1 + 18 = 19 units. Change both places
		// together.
		for (int i = 0; i < numServers; i++)
		{
			totalUnits += 6;
		}

		is.setTotalUnits(totalUnits);
		// locate the product node and the file group node

		InstallNode nlsProduct = (InstallNode) getChild(0);
		// The product's first child must be an InstallNode whose first child is the ZipFileGroup.
		// Any other layout makes these casts throw ClassCastException.
		ZipFileGroup fileGrp = (ZipFileGroup) nlsProduct.getChild(0);

		// get a destination location for the file copy

		InstallLocation tempLoc = null;
		try
		{
			// tempLoc is reused for every server; only its path changes.
			tempLoc = getDestinationLocation(0);
		}
		catch (InstallException ie)
		{
			ie.printStackTrace();
			System.out.println("FATAL ERROR: error getting destination location");
			//log the error
			nilog.writeLogFile(this, 1, 1, 3, msgFile.getMessage("UpdateNLSProduct.DstLocErrorText"));

			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.DstLocErrorTitle"),
					msgFile.getMessage("UpdateNLSProduct.DstLocErrorText"));

			return 0;
		}

		// get the tree name from the search path
		String rd = new String(nlsSearchUI.getPath() + "/");
		if (rd.toUpperCase().startsWith("NETWARE://TREES/"))
			rd = rd.substring(16);

		String tree = rd.substring(0, rd.indexOf("/"));
		System.out.println("tree is " + tree);

		// set the current preferred tree (pass in false)

		int err = setPreferredTree(tree.getBytes(), false);
		if (err != 0)
		{
			System.out.println("err " + err + " attempting to set the preferred tree");
			oargs[0] = tree;
			oargs[1] = Integer.toString(err);
			//log the error
			nilog.writeLogFile(this, 1, 1, 3,
					msgFile.getMessage("UpdateNLSProduct.SetPreferredTreeErrText", oargs));
			// tell the customer
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.SetPreferredTreeErrTitle"),
					msgFile.getMessage("UpdateNLSProduct.SetPreferredTreeErrText", oargs));
			return 0;
		}

		// update the directory schema

		// status bar message
		is.updateMessage(msgFile.getMessage("UpdateNLSProduct.CheckingDSSchema"));

		System.out.println("going native to update the schema");
		// The schema is updated once, before any server is touched. A failure here stops the whole
		// install.
		err = updateSchema(null, null);
		if (err != 0)
		{
			System.out.println("err attempting to update the DS schema = "
					+ Integer.toHexString(err));

			if (Util.getOStype() != 1)
			{
				// set the preferred tree back to what it was
				setPreferredTree(tree.getBytes(), true);
			}
			oargs[0] = tree;
			oargs[1] = Integer.toHexString(err);
			//create an error log
			nilog.writeLogFile(this, 1, 1, 3,
					msgFile.getMessage("UpdateNLSProduct.SchemaFailText", oargs));
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.SchemaFailTitle"),
					msgFile.getMessage("UpdateNLSProduct.SchemaFailText", oargs));
			return 0;
		}
		System.out.println("Updating the DS schema succeeded");
		is.incrementStatus(1);

		for (int i = 0; i < numServers; i++)
		{

			if (updateBA[i])
			{

				// user may have cancelled the install via the status dialog

				int cancelStatus = getCancelStatus(is);
				if (cancelStatus == InstallStatus.CANCELLED)
				{
					cancelInstall(tree);
					return 1;
				}

				// get the next server

				String serverEntry = (String) servList.elementAt(i);
				// The short name is the text before the first dot: "SRV1.ORG" gives "SRV1". It
				// builds the volume path "SRV1/sys:" and fills args[0].
				int firstDot = serverEntry.indexOf(".");
				// if there is a dot, then get the short name
				String servStr;
				if (firstDot != -1)
					servStr = serverEntry.substring(0, firstDot);
				else
					servStr = serverEntry;

				// Must be set before fileCheck and the helpers below, which read args[0] for their
				// messages.
				args[0] = servStr;

				// drop anything after a semicolon
				int semiColon = serverEntry.indexOf(";");
				String serverName;
				// serverName keeps the full name up to any semicolon, e.g. "SRV1.ORG;x" gives
				// "SRV1.ORG". This is the server name passed to installLSP.
				if (semiColon != -1)
					serverName = serverEntry.substring(0, semiColon);
				else
					serverName = serverEntry;

				// construct a path directly to the sys volume on the server

				String sysDir = new String(servStr + "/sys:");

				System.out.println("INSTALLING FILES ON PATH " + sysDir);

				boolean fileCheckResult;

				String osver = nlsSearchUI.getOSVersion(i);
				System.out.println(servStr + " os version is " + osver);

				// Servers reporting version "5" skip the DS and CLIB checks. Any other version
				// must pass fileCheck, or the server is skipped without any status increments.
				if (osver.equals("5"))
				{
					fileCheckResult = true;
				}
				else
				{
					// check ds and clib versions to see whether we want to
					// update this server

					fileCheckResult = fileCheck(sysDir);
				}

				if (!fileCheckResult)
				{
					continue;
				}

				boolean sp3Installed = false;

				// set the destination path for the copy engine

				tempLoc.setPath(sysDir);

				// check for enough disk space
				long ldspAvail = 0;
				try
				{
					// A failed query counts as zero bytes free, so the user is asked rather than
					// the copy going ahead silently.
					ldspAvail = tempLoc.getDiskSpaceAvail();
				}
				catch (InstallException ie)
				{
					// could not get disk space info
					ldspAvail = 0;
				}

				// ask the user before going on with less than 25 MB free
				long lspSpaceRqd = 25 * 1024 * 1024;

				// 25 * 1024 * 1024 = 26,214,400 bytes. A No answer ends the whole install
				// with 1. Any other answer goes on with the copy.
				if (ldspAvail < lspSpaceRqd)
				{
					String tempStr = msgFile.getMessage("UpdateNLSProduct.LowMemoryText", args);
					MessageBox lowMemMB = new MessageBox(null, msgFile
							.getMessage("UpdateNLSProduct.LowMemoryTitle"), tempStr,
							MessageBox.BUTTONS_YESNO, MessageBox.ICON_INFORMATION);
					int yesno = lowMemMB.display();
					lowMemMB.dispose();
					if (yesno == MessageBox.NO_BUTTON)
					{
						cancelInstall(tree);
						return 1;
					}
				}

				// Copy the files

				int copyError = 0;
				try
				{
					System.out.println("starting the file copy on " + servStr);
					// An exception is turned into code 1, the same code treated as a user cancel
					// below. So it ends the whole install instead of skipping just this server.
					copyError = fileGrp.nodeAddCustom(tempLoc);

					System.out.println("finished the file copy on " + servStr + " err = "
							+ copyError);
				}
				catch (InstallException ie)
				{
					ie.printStackTrace();
					System.out.println("FATAL ERROR : while copying the files to server " + servStr);
					copyError = 1;
				}

				// Counted before the error check, so a failed copy still advances the bar by its
				// three units.
				is.incrementStatus(3);

				// if there is an error, then move on to next server

				if (copyError != 0)
				{
					if (copyError == 1)
					{
						// this must have come from a user cancel
						cancelInstall(tree);
						return 1;
					}

					oargs[0] = Integer.toHexString(copyError);
					oargs[1] = servStr;
					//log the error
					nilog.writeLogFile(this, 1, 1, 3, msgFile.getMessage("UpdateNLSProduct.CopyErrText",
									oargs));

					new MessageBox(Driver.getInstance().getPM()
							.getCurrentFrame(), msgFile.getMessage("UpdateNLSProduct.CopyErrTitle"),
							msgFile.getMessage("UpdateNLSProduct.CopyErrText", oargs));
					continue;
				}
				
				// Old DLLs are deleted and products.dat is updated only after a successful copy.
				deleteOldDLLs(sysDir);

				registerWithProductDatFile(servStr);
	
				if (osver.equals("5"))
				{
					sp3Installed = hasSP3Installed(servStr);
				}

				System.out.println("sp3Installed = " + sp3Installed);

				is.incrementStatus(1);

				if (osver.equals("4"))
				{
					System.out.println("updating autoexec.ncf on " + servStr);
					updateAutoexecFile(servStr);

					update4xSnapinDLLs(sysDir);
				}

				is.incrementStatus(1);

				System.out.println("creating the LSP for " + serverName);

				// status bar message
				is.updateMessage(msgFile.getMessage("UpdateNLSProduct.CreatingLSP", args));

				System.out.println("calling native installLSP");
				// An LSP failure is logged and shown, but the NLM reload below still runs.
				err = installLSP(serverName.getBytes(), null, null, tree.getBytes());
				if (err != 0)
				{
					System.out.println("err " + Integer.toHexString(err) + " creating LSP");
					oargs[0] = Integer.toHexString(err);
					oargs[1] = servStr;
					nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
									"UpdateNLSProduct.CreateLSPErrText", oargs));
					new MessageBox(Driver.getInstance().getPM()
							.getCurrentFrame(), msgFile
							.getMessage("UpdateNLSProduct.CreateLSPErrTitle"), msgFile.getMessage(
							"UpdateNLSProduct.CreateLSPErrText", oargs));
				}

				// Stays false when the proxy cannot be opened, so that case reports the same
				// reload error.
				boolean reloadOK = false;

				// need to unload nls and nlstrap, nlslsp
				if (openRemoteNLMProxy(servStr))
				{
					System.out.println("unloading old nlslsp.nlm on " + servStr);

					try
					{
						// Each step runs only if the previous one succeeded. The first failure
						// stops the chain, and nlslsp.nlm is not loaded again. nlslsp.nlm is
						// loaded last, after every unload.
						reloadOK = rp.unloadRemoteNLM("nlstrap.nlm");
						if (reloadOK)
							reloadOK = rp.unloadRemoteNLM("nlsflaim.nlm");
						if (reloadOK)
							reloadOK = rp.unloadRemoteNLM("nlslsp.nlm");
						if (sp3Installed)
						{
							if (reloadOK)
								reloadOK = rp.unloadRemoteNLM("nlsapi.nlm");
							if (reloadOK)
								reloadOK = rp.unloadRemoteNLM("lsapi.nlm");
						}
						if (reloadOK)
							reloadOK = rp.loadRemoteNLM("nlslsp.nlm");
					}
					catch (InstallException ie)
					{
						reloadOK = false;
					}

					// This unit is counted only when the proxy opened.
					is.incrementStatus(1);

					// rp is replaced for each server, so it is disconnected before the next one.
					rp.disconnect();
				}

				if (!reloadOK)
				{
					System.out.println("error unloading/loading nlslsp on " + servStr);
					//create an error log
					nilog.writeLogFile(this, 1, 1, 3,
							msgFile.getMessage("UpdateNLSProduct.ReloadNLSErrText", args));
					// Tell the customer

					new MessageBox(Driver.getInstance().getPM()
							.getCurrentFrame(), msgFile
							.getMessage("UpdateNLSProduct.ReloadNLSErrTitle"), msgFile.getMessage(
							"UpdateNLSProduct.ReloadNLSErrText", args));
				}

			}
			else
			{
				System.out.println("updatecb is false for " + servList.elementAt(i));
			}
		}

		// see if the user canceled

		int cancelStatus = getCancelStatus(is);
		// Checked again after the last server, since the loop only checks before each one.
		if (cancelStatus == InstallStatus.CANCELLED)
		{
			cancelInstall(tree);
			return 1;
		}

		// set the preferred tree to what it was before the install

		err = setPreferredTree(tree.getBytes(), true);
		// A failed restore is only printed; the install still returns 0.
		if (err != 0)
		{
			System.out.println("err " + err + " attempting to restore the preferred tree");
		}

		// uncheck the checkNodes

		fileGrp.unSetSelected();
		nlsProduct.unSetSelected();

		return 0;

	}


	/**
	 * Stores the proxy in rp. Returns false when the constructor throws.
	 */
	private boolean openRemoteNLMProxy(String server)
	{
		try
		{
			System.out.println("calling new RemoteNLMProxy for " + server);
			rp = new RemoteNLMProxy(server);
		}
		catch (InstallException ie)
		{
			rp = null;
		}

		if (rp == null) return false;

		return true;
	}

	/**
	 * Returns true to go on with this server. Both DS.NLM and CLIB.NLM must pass. Each failing
	 * check logs a message and shows a dialog naming the server from args[0].
	 */
	private boolean fileCheck(String sysDir)
	{
		boolean dsNLMok = false;
		boolean clibValid = false;

		Object[] oargs = new Object[4];

		if (Util.getOStype() == 1) return true;

		long[] lVersion = getFileVersion(sysDir, "DS.NLM");
		// a file whose version can't be read counts as version 0.0.0
		if (lVersion == null) lVersion = new long[3];

		System.out.println("DS major version = " + lVersion[0]);
		System.out.println("DS minor version = " + lVersion[1]);
		System.out.println("DS revision      = " + lVersion[2]);

		// DS passes only with a major version above 5, or exactly 5.99. So 6.0.0 and 5.99.x pass,
		// while 5.98.x and 0.0.0 fail.
		if (lVersion[0] > 5 || (lVersion[0] == 5 && lVersion[1] == 99))
		{
			dsNLMok = true;
		}
		else
		{
			oargs[0] = args[0];
			oargs[1] = String.valueOf(lVersion[0]);
			oargs[2] = String.valueOf(lVersion[1]);
			oargs[3] = String.valueOf(lVersion[2]);
			nilog.writeLogFile(this, 1, 1, 3, msgFile
							.getMessage("UpdateNLSProduct.DSVersionErrText", oargs));
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.DSVersionErrTitle"), msgFile.getMessage(
							"UpdateNLSProduct.DSVersionErrText", oargs));
		}

		// CLIB is read only when DS passed, so a server gets at most one version dialog.
		if (dsNLMok)
		{
			lVersion = getFileVersion(sysDir, "CLIB.NLM");
			if (lVersion == null) lVersion = new long[3];

			System.out.println("CLIB major version = " + lVersion[0]);
			System.out.println("CLIB minor version = " + lVersion[1]);
			System.out.println("CLIB revision      = " + lVersion[2]);

			// CLIB passes with a major version above 4, or exactly 4.11 with revision 14 or more.
			// So 4.11.14 passes, while 4.11.13 and 4.12.0 fail.
			if (lVersion[0] > 4 || (lVersion[0] == 4 && lVersion[1] == 11 && lVersion[2] >= 14))
			{
				clibValid = true;
			}
			else
			{
				oargs[0] = args[0];
				oargs[1] = String.valueOf(lVersion[0]);
				oargs[2] = String.valueOf(lVersion[1]);
				oargs[3] = String.valueOf(lVersion[2]);
				nilog.writeLogFile(this, 1, 1, 3, msgFile.getMessage(
								"UpdateNLSProduct.CLIBVersionErrText", oargs));
				new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
						msgFile.getMessage("UpdateNLSProduct.CLIBVersionErrTitle"), msgFile
								.getMessage("UpdateNLSProduct.CLIBVersionErrText", oargs));
			}
		}

		if (!(dsNLMok && clibValid)) return false;

		return true;
	}

	/**
	 * Reads three version numbers from volName + "/System/" + fileName. Returns null on an
	 * exception after the stream opened. End of file, the signature or tag missing from the first
	 * 255 bytes, a null stream, or an exception before it opened gives {0, 0, 0} instead. Callers
	 * treat null as 0.0.0, so all these cases fail the version checks.
	 */
	private long[] getFileVersion(String volName, String fileName)
	{

		long[] lVersion = new long[3];
		byte[] nlmBuf = new byte[256];

		// construct the filename

		String envPath = new String(volName + "/System");

		// try to read the file

		System.out.println("checking DS version for " + envPath);
		FileLocation fl = new FileLocation(envPath);
		InputStream tempFin = null;

		int bytesread = 0;

		String probeFile = null;
		readHeader:
		{
			try
			{
				tempFin = fl.getInputStream(fileName);
				if (tempFin != null)
				{
					DataInputStream fin = new DataInputStream(tempFin);
					if (fin == null)
					{
						break readHeader;
					}

					// want to read the first 255 bytes only. not the entire
					// file

					if (fin.markSupported())
					{
						// The read limit of 255 matches the read below, so reset() is still valid
						// after it.
						fin.mark(255);
					}
					// Both the "NetWare Loadable Module" text and the "VeRsIoN#" tag must lie
					// within these 255 bytes, or the file is rejected.
					bytesread = fin.read(nlmBuf, 0, 255);
					if (bytesread == -1) break readHeader;

					char[] tmp = new char[bytesread];

					for (int bi = 0; bi < bytesread; bi++)
					{
						// Each byte becomes one char in the range 0-255, so string indexes equal
						// byte offsets in the file.
						tmp[bi] = (char) (nlmBuf[bi] & 0xFF);
					}
					probeFile = new String(tmp);
					if (!(probeFile.indexOf("NetWare Loadable Module") != -1)) break readHeader;
					int ppos = probeFile.indexOf("VeRsIoN#");
					if (ppos == -1) break readHeader;

					// the version numbers follow the 8 byte 'VeRsIoN#' tag
					ppos = ppos + 8;

					if (fin.markSupported())
					{
						// rewind the stream and skip to the version numbers
						fin.reset();
						fin.skipBytes(ppos);
					}
					else
					{
						// the stream can't be rewound, so reopen it and read
						// up to the version numbers
						tempFin.close();
						tempFin = fl.getInputStream(fileName);

						fin = new DataInputStream(tempFin);
						// Reading ppos bytes leaves the stream at the first version number, the
						// same place skipBytes reaches above.
						if (fin.read(nlmBuf, 0, ppos) == -1) break readHeader;

					}
					// Needs 12 bytes after the tag. If fewer remain, the entries not yet read keep
					// their value, which is 0 here.
					getVersion(fin, lVersion);
				}
				else
				{
					System.out.println("getInputStream returned null for " + fileName);
				}
			}
			catch (Exception e)
			{
				System.out.println("getInputStream threw an exception for " + fileName);
				e.printStackTrace();
				if (tempFin != null)
				{
					try
					{
						tempFin.close();
					}
					catch (IOException io)
					{
					}
					return null;
				}
			}

		}
		try
		{
			if (tempFin != null)
			{
				tempFin.close();
			}
		}
		catch (IOException e)
		{
		}
		return lVersion;

	}

	private void getVersion(DataInputStream fin, long[] version)
	{
		// each number is stored as 4 little-endian bytes
		try
		{
			// Each number is four little-endian bytes: 05 00 00 00 reads as 5, and 0B 00 00 00 as
			// 11.
			version[0] = ((fin.readByte() & 0xFF) | ((fin.readByte() & 0xFF) << 8)
					| ((fin.readByte() & 0xFF) << 16) | ((fin.readByte() & 0xFF) << 24));
			version[1] = ((fin.readByte() & 0xFF) | ((fin.readByte() & 0xFF) << 8)
					| ((fin.readByte() & 0xFF) << 16) | ((fin.readByte() & 0xFF) << 24));
			version[2] = ((fin.readByte() & 0xFF) | ((fin.readByte() & 0xFF) << 8)
					| ((fin.readByte() & 0xFF) << 16) | ((fin.readByte() & 0xFF) << 24));

		}
		catch (Exception ioe)
		{
			return;
		}
	}

	/**
	 * Adds "LOAD NLSLSP" to sys:system/autoexec.ncf. A line found by "LOAD NLSLSP" or "LOAD NLS"
	 * counts as already present, so running again adds no duplicate.
	 */
	private void updateAutoexecFile(String server)
	{
		int err = 0;
		ConfigFile autoexecFile = null;

		System.out.println("opening autoexec.ncf on " + server);
		try
		{
			autoexecFile = ConfigFile.open(server, "sys:system", "autoexec.ncf",
					false);
		}
		catch (InstallException ie)
		{
			ie.printStackTrace();
			System.out.println("error opening autoexec.ncf on " + server);
			autoexecFile = null;
		}

		if (autoexecFile == null) err = -1;

		// add the LSP line

		if (err == 0)
		{
			int lineNum = autoexecFile.search("LOAD NLSLSP");
			if (lineNum == -1) lineNum = autoexecFile.search("LOAD NLS");

			if (lineNum == -1)
			{
				err = autoexecFile.insertLine("LOAD NLSLSP", "END");
			}

			// Closed only when it opened. An open failure is reported through err = -1.
			autoexecFile.close();
		}

		if (err != 0)
		{
			// log the error
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
					"UpdateNLSProduct.AutoexecErrText", args));
			// show the dialog
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.AutoexecErrTitle"),
					msgFile.getMessage("UpdateNLSProduct.AutoexecErrText", args));
		}

	}

	/**
	 * All copies share one try block, so the first failure skips the rest and shows a single
	 * dialog. The sources come from currentDir, set when the panels were registered.
	 */
	private void update4xSnapinDLLs(String volName)
	{
		try
		{
			CopyEngine ce = new CopyEngine();
			ce.copy("nlsext32.dll", currentDir + "/public/win95", volName + "/public/win95");
			ce.copy("nlsmet32.dll", currentDir + "/public/win95", volName + "/public/win95");
			ce.copy("nlsmgr95.dll", currentDir + "/public/win95", volName + "/public/win95");
			ce.copy("nlsmgr95.reg", currentDir + "/public/win95", volName + "/public/win95");

			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/english", volName
					+ "/public/win95/nls/english");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/chineses", volName
					+ "/public/win95/nls/chineses");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/chineset", volName
					+ "/public/win95/nls/chineset");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/deutsch", volName
					+ "/public/win95/nls/deutsch");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/espanol", volName
					+ "/public/win95/nls/espanol");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/francais", volName
					+ "/public/win95/nls/francais");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/italiano", volName
					+ "/public/win95/nls/italiano");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/korean", volName
					+ "/public/win95/nls/korean");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/nihongo", volName
					+ "/public/win95/nls/nihongo");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/portugue", volName
					+ "/public/win95/nls/portugue");
			ce.copy("nlsres95.dll", currentDir + "/public/win95/nls/russki", volName
					+ "/public/win95/nls/russki");

			ce.copy("nlsext32.dll", currentDir + "/public/winnt", volName + "/public/winnt");
			ce.copy("nlsmet32.dll", currentDir + "/public/winnt", volName + "/public/winnt");
			ce.copy("nlsmgrnt.dll", currentDir + "/public/winnt", volName + "/public/winnt");
			ce.copy("nlsmgrnt.reg", currentDir + "/public/winnt", volName + "/public/winnt");

			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/english", volName
					+ "/public/winnt/nls/english");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/chineses", volName
					+ "/public/winnt/nls/chineses");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/chineset", volName
					+ "/public/winnt/nls/chineset");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/deutsch", volName
					+ "/public/winnt/nls/deutsch");
			ce
					.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/espanol", volName
							+ "/public/winnt/nls/espanol");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/francais", volName
					+ "/public/winnt/nls/francais");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/italiano", volName
					+ "/public/winnt/nls/italiano");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/korean", volName
					+ "/public/winnt/nls/korean");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/nihongo", volName
					+ "/public/winnt/nls/nihongo");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/portugue", volName
					+ "/public/winnt/nls/portugue");
			ce.copy("nlsresnt.dll", currentDir + "/public/winnt/nls/russki", volName
					+ "/public/winnt/nls/russki");
		}
		catch (InstallException ie)
		{
			ie.printStackTrace();
			System.out.println("exception copying 4x dlls to server " + args[0]);

			//create an error log
			nilog.writeLogFile(this, 1, 1, 3,
					msgFile.getMessage("UpdateNLSProduct.SnapinUpdateErrText", args));
			// show the dialog

			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					msgFile.getMessage("UpdateNLSProduct.SnapinUpdateErrTitle"), msgFile.getMessage(
							"UpdateNLSProduct.SnapinUpdateErrText", args));
		}
	}

	/**
	 * Each delete has its own try, so one missing file does not stop the others. Failures are only
	 * logged, with no dialog.
	 */
	private void deleteOldDLLs(String volName)
	{
		Object[] oargs = new Object[2];
		oargs[1] = args[0];

		// delete nls32.dll and nlsapi32.dll from the winnt, win95 and win32
		// directories, then nlsmnr32.dll and nlsman32.hlp from the language
		// directories under win32

		System.out.println("deleting old dlls from " + volName + "/public/winnt");
		try
		{
			FileLocation fl = new FileLocation(volName + "/public/winnt");
			fl.unlink("nls32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("error deleting old nls32.dll from " + volName + "/public/winnt");

			oargs[0] = "nls32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.WinntDLLDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/winnt");
			fl.unlink("nlsapi32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("error deleting old nlsapi32.dll from " + volName + "/public/winnt");

			oargs[0] = "nlsapi32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.WinntDLLDeleteErr", oargs));
		}

		System.out.println("deleting old dlls from " + volName + "/public/win95");
		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win95");
			fl.unlink("nls32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("error deleting old nls32 from " + volName + "/public/win95");

			oargs[0] = "nls32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.Win95DLLDeleteErr", oargs));
		}

		System.out.println("deleting old dlls from " + volName + "/public/win95");
		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win95");
			fl.unlink("nlsapi32.dll");
		}
		catch (InstallException ie)
		{
			System.out
					.println("error deleting old nlsapi32.dll from " + volName + "/public/win95");

			oargs[0] = "nlsapi32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.Win95DLLDeleteErr", oargs));
		}

		System.out.println("deleting old dlls from " + volName + "/public/win32");
		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32");
			fl.unlink("nls32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("error deleting old nls32.dll from " + volName + "/public/win32");

			oargs[0] = "nls32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.Win32DLLDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32");
			fl.unlink("nlsapi32.dll");
		}
		catch (InstallException ie)
		{
			System.out
					.println("error deleting old nlsapi32.dll from " + volName + "/public/win32");

			oargs[0] = "nlsapi32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.Win32DLLDeleteErr", oargs));
		}

		// old nlsmnr dlls are located at
		// $public/win32/nls/chineses,chineset,deutsch,English,espanol,
		// francais,italiano,korean,nihongo,portugue,russki

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/chineses");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from chineses dir");

			oargs[0] = "/public/win32/nls/chineses/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/chineset");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from chineset dir");

			oargs[0] = "/public/win32/nls/chineset/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/deutsch");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from deutsch dir");

			oargs[0] = "/public/win32/nls/deutsch/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/English");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from English dir");

			oargs[0] = "/public/win32/nls/English/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/espanol");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from espanol dir");

			oargs[0] = "/public/win32/nls/espanol/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/francais");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from francais dir");

			oargs[0] = "/public/win32/nls/francais/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/italiano");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from italiano dir");

			oargs[0] = "/public/win32/nls/italiano/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/korean");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from korean dir");

			oargs[0] = "/public/win32/nls/korean/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/nihongo");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from nihongo dir");

			oargs[0] = "/public/win32/nls/nihongo/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/portugue");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from portugue dir");

			oargs[0] = "/public/win32/nls/portugue/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/russki");
			fl.unlink("nlsmnr32.dll");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsmnr32.dll from russki dir");

			oargs[0] = "/public/win32/nls/russki/nlsmnr32.dll";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		// nlsman32.hlp located at
		// $public/win32/nls/chineses,chineset,deutsch,English,espanol,
		// francais,italiano,korean,nihongo,portugue,russki

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/chineses");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from chineses dir");

			oargs[0] = "/public/win32/nls/chineses/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSManHlpDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/chineset");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from chineset dir");

			oargs[0] = "/public/win32/nls/chineset/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSManHlpDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/deutsch");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from deutsch dir");

			oargs[0] = "/public/win32/nls/deutsch/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/English");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from English dir");

			oargs[0] = "/public/win32/nls/English/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/espanol");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from espanol dir");

			oargs[0] = "/public/win32/nls/espanol/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/francais");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from francais dir");

			oargs[0] = "/public/win32/nls/francais/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/italiano");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from italiano dir");

			oargs[0] = "/public/win32/nls/italiano/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/korean");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from korean dir");

			oargs[0] = "/public/win32/nls/korean/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/nihongo");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from nihongo dir");

			oargs[0] = "/public/win32/nls/nihongo/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/portugue");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from portugue dir");

			oargs[0] = "/public/win32/nls/portugue/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

		try
		{
			FileLocation fl = new FileLocation(volName + "/public/win32/nls/russki");
			fl.unlink("nlsman32.hlp");
		}
		catch (InstallException ie)
		{
			System.out.println("There was an error deleting nlsman32.hlp from russki dir");

			oargs[0] = "/public/win32/nls/russki/nlsman32.hlp";
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile.getMessage(
							"UpdateNLSProduct.NLSFileDeleteErr", oargs));
		}

	}

	// be sure to call this after file has been successfully copied
	public void registerWithProductDatFile(String server)
	{

		// An existing NLS entry gets only its version updated; a new entry also gets the
		// description. An open failure returns at once. Write and close failures are only logged.
		Object[] oargs = new Object[1];
		oargs[0] = server;

		NInPDB pdb = new NInPDB(server);

		int ecode = pdb.open();
		if (ecode != 0)
		{
			System.out.println("error opening products.dat file");
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1, msgFile
							.getMessage("UpdateNLSProduct.PDBOpenErr", oargs));
			return;
		}

		// look up the NLS product entry

		ecode = pdb.getProductInfo(new String("NLS"));
		if (ecode == 0)
		{
			// set the data

			pdb.setProductVersion(msgFile.getMessage("UpdateNLSProduct.ProductVersion"));
		}
		else
		{
			// now set the data

			pdb.setProductVersion(msgFile.getMessage("UpdateNLSProduct.ProductVersion"));
			pdb.setProductDescription(new String("Novell Licensing Services"));
		}

		ecode = pdb.updateProductInfo();
		if (ecode != 0)
		{
			System.out.println("error writing to products.dat file");
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1,
					msgFile.getMessage("UpdateNLSProduct.PDBWriteErr", oargs));
		}

		ecode = pdb.close();
		if (ecode != 0)
		{
			System.out.println("error closing the products.dat file");
			//create an error log
			nilog.writeLogFile(this, 1, 1, 1,
					msgFile.getMessage("UpdateNLSProduct.PDBCloseErr", oargs));
		}

	}

	public boolean hasSP3Installed(String server)
	{
		return false;
	}// hasSP3Installed

	/**
	 * Polls every 500 ms while the status is ASKING and returns the first other value, blocking the
	 * calling thread meanwhile. A null status gives 0.
	 */
	private int getCancelStatus(InstallStatus is)
	{
		int cancelStat = 0;
		if (is != null)
		{
			cancelStat = is.getCancelStatus();
			// 1: cancel in progress, wait until it is decided
			while (cancelStat == InstallStatus.ASKING)
			{
				// sleep for half a second

				try
				{
					Thread.sleep(500);
				}
				catch (Exception e)
				{
				}
				cancelStat = is.getCancelStatus();
			}
		}
		return cancelStat;
	}

	private void cancelInstall(String tree)
	{
		// set the preferred tree to what it was before the install

		if (Util.getOStype() != 1)
		{
			int err = setPreferredTree(tree.getBytes(), true);
			if (err != 0)
			{
				System.out.println("err %x attempting to restore the preferred tree" + err);
			}
		}

	}

}
