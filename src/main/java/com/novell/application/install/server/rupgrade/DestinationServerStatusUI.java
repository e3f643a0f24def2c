/*
 * Connects to the destination server of a remote upgrade and reads its OS version, DS and CLIB NLM
 * versions, RAM, SYS volume and startup-drive sizes, SFT3 and HCSS state and any listed drivers
 * that are loaded. It compares these with minimums read from the RUMsg properties and shows them
 * in a three-column table, highlighting rows that fail. onTop runs getRemoteServerInfo,
 * checkRemoteServerInfo and fillTable in that order, once per visit, and the three share their
 * data through instance fields. checkRemoteServerInfo needs the minimums loaded at the end of
 * getRemoteServerInfo, and fillTable needs the valid flags set by checkRemoteServerInfo. onNext,
 * onBack and onCancel clear the initialized flag, so the next visit queries the server again.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;

//====================================================================================
//DestinationServerStatusUI
//====================================================================================

public class DestinationServerStatusUI extends PropertyPanel
{
	// language UI components
	Font font;
	JLabel serverPrompt;
	JLabel startupDirectoryPrompt;
	JTextField serverTF;
	JTextField startupDirectoryTF;
	TitledBorder titledBorder;
	RemoteUpgradeNode node;
	PropertiesMsgFile mf;
	String panelc, boxc;
	InstallLocale displayLocale;
	InstallLog log;
	/**
	 * Guards onTop so the remote query runs only once until onNext, onBack or onCancel clears it.
	 */
	private boolean initialized = false;
	private	ServerProxy	serverProxy;
	/**
	 * Maps 1..26 to a letter by index minus one: a revision of 2 becomes 'B' and drive number 3
	 * becomes 'C'.
	 */
	private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * The value -1 means the value was not read; getVersionString shows a major version of -1 as
	 * notAvailable, and -1 falls below any positive minimum.
	 */
	int serverMajorVersion = -1;
	int serverMinorVersion = -1;
	int serverRevision = -1;
	int dsMajorVersion = -1;
	int dsMinorVersion = -1;
	int dsRevision = -1;
	int clibMajorVersion = -1;
	int clibMinorVersion = -1;
	int clibRevision = -1;
	int totalServerRAM = -1;
	int sysVolumeSize = -1;
	int sysVolumeFree = -1;
	int dosDriveSize = -1;
	int dosDriveFree = -1;
	boolean isSFT3;
	boolean hcssLoaded;
	/**
	 * Set true only once the server has answered the SFT3 or HCSS query; fillTable shows
	 * notAvailable when they are still false.
	 */
	boolean flagValidIsSFT3 = false;
	boolean flagValidHCSSLoaded = false;

	String currentServerDOSDrive;
	String currentServerStartupDirectory;
	/**
	 * Built from the drive number returned by the server; startupFullPath joins letter, ":\" and
	 * the directory, so 3 and "NWSERVER" give "C:\NWSERVER", which is shown and passed to the node
	 * by onNext.
	 */
	char startupDriveLetter;
	int startupDriveNumber;
	String startupDirectory;
	String startupFullPath;
	/**
	 * Space-separated names of matching drivers for the warning boxes; the first match on a query
	 * replaces any old list because the loaded flags are reset first.
	 */
	String unsupportedDriverList,questionableDriverList;
	
	private JPanel box;
	private JTable serverPropertiesTable;
	/**
	 * Holds the 10 by 3 cell values and per-row highlight flags that fillTable writes.
	 */
	private CustomDataModel customDataModel;
	
	
//----------------------------------------
//	DestinationServerStatusUI()
//----------------------------------------

public String notAvailable = "";

/**
 * Builds the widgets only; the server is not contacted until onTop.
 */
DestinationServerStatusUI(RemoteUpgradeNode node)
{
	super("", "dmnetware_require.html", "destLocationStatusUI");

	// save off the node. this is used to store the data collected by this panel
	this.node = node;

	// Localization - extract strings from properties file.
	displayLocale = new InstallLocale();
	// Every label, layout spec, minimum value and driver name this panel uses is read from this
	// message file.
	mf = new PropertiesMsgFile(displayLocale, "RUMsg", null);

	// The same text is used for unknown versions in getVersionString and is passed to the table
	// model.
	notAvailable = mf.getMessage("DestinationServerStatusUI.NotAvailable");
	
	setTitle(mf.getMessage("DestinationServerStatusUI.title"));
	log = Driver.getInstance().getLogFile();
	font = (new ToolKit()).getFont();
	setFont(font);

	// get form size, location, orientation, etc.
	setLayout(new XmFormLayout(mf.getMessage("DestinationServerStatusUI.panelc")));

	// assemble the components.
    box = new JPanel();
    titledBorder = new TitledBorder("");
    titledBorder.setTitleFont(font);
    box.setBorder(titledBorder);
    box.setLayout(new XmFormLayout(mf.getMessage("DestinationServerStatusUI.boxc")));

    startupDirectoryPrompt = new JLabel(mf.getMessage("DestinationServerStatusUI.StartupDirectoryPrompt"));
    startupDirectoryPrompt.setFont(font);

    startupDirectoryTF = new JTextField(15);
    startupDirectoryTF.setFont(font);
    startupDirectoryTF.setEditable(false);

	// Ten rows match the ten rows fillTable writes; adding a row there means raising this count.
	customDataModel = new CustomDataModel(10,3); //give rows at construction time...
	
	customDataModel.setColumnName(mf.getMessage("DestinationServerStatusUI.TableHeader0"),0);
	customDataModel.setColumnName(mf.getMessage("DestinationServerStatusUI.TableHeader1"),1);
	customDataModel.setColumnName(mf.getMessage("DestinationServerStatusUI.TableHeader2"),2);
	customDataModel.setNotAvailable(notAvailable);

	//create the table.
	serverPropertiesTable = new JTable(customDataModel);
	serverPropertiesTable.setFont(font);
	serverPropertiesTable.setBackground(Color.lightGray);

	// Fixed column widths keep the label column wide and the value and minimum columns narrow.
	serverPropertiesTable.getColumnModel().getColumn(0).setMinWidth(180);
	serverPropertiesTable.getColumnModel().getColumn(0).setPreferredWidth(180);
	serverPropertiesTable.getColumnModel().getColumn(1).setMinWidth(30);
	serverPropertiesTable.getColumnModel().getColumn(1).setPreferredWidth(30);
	serverPropertiesTable.getColumnModel().getColumn(2).setMinWidth(30);
	serverPropertiesTable.getColumnModel().getColumn(2).setPreferredWidth(30);
	
	// The table is display only, so all selection is turned off.
	serverPropertiesTable.setColumnSelectionAllowed(false);
	serverPropertiesTable.setRowSelectionAllowed(false);
	serverPropertiesTable.setCellSelectionEnabled(false);

	//give the second column a special table renderer.
	serverPropertiesTable.getColumnModel().getColumn(1).setCellRenderer(new CustomCellRenderer(customDataModel));

	// The table is not inside a scroll pane, and JTable adds its header on its own only there, so
	// the header is placed in the box by hand.
	JTableHeader tableHeader = serverPropertiesTable.getTableHeader();
	tableHeader.setUpdateTableInRealTime(false);
	tableHeader.setReorderingAllowed(false);
	tableHeader.setResizingAllowed(false);
	tableHeader.setFont(font);

	box.add ("StartupLabel", startupDirectoryPrompt);
	box.add ("StartupTF", startupDirectoryTF);
	box.add ("TableHeader", tableHeader);
	box.add ("Table", serverPropertiesTable);
	add("Box", box);
}

/**
 * Parses a message as an int and returns 0 if it is not a number, for example a missing key or
 * null; "512" gives 512. A minimum of 0 lets any non-negative measured value pass.
 */
public int getIntegerMessage(PropertiesMsgFile mf, String messageSuffix)
{
	int temp;
	// Any other exception from the lookup or parse is not caught here and reaches the caller.
	try
	{
		temp = (new Integer(mf.getMessage(messageSuffix))).intValue();
	}
	catch (NumberFormatException ne)
	{  //message probably wasn't supplied in the properties file.
		temp = 0;
	}
	
	return temp;
}

//----------------------------------------
//	onNext()
//----------------------------------------

public boolean onNext()
{
	// push it all back into the node
	node.setServerMajorVersion(serverMajorVersion);
	// Only the server major, DS major and boot path are stored in the node; the other values stay
	// in this panel.
	node.setDSMajorVersion(dsMajorVersion);
	// Clearing the flag makes a later return to this panel query the server again.
	initialized = false;
	Driver.getInstance().getPM().setBackEnabled(true);
	node.setDestBootPath(startupFullPath);
	return true;
}


//----------------------------------------
//	onCancel()
//----------------------------------------

public boolean onCancel()
{
	initialized = false;
	return true;
}


//----------------------------------------
//	onBack()
//----------------------------------------

public boolean onBack()
{
	initialized = false;
	return true;
}

/**
 * Formats major.minor with the minor padded to two digits, then a revision letter for 1..26: (4,
 * 11, 2) gives "4.11B" and (4, 2, 0) gives "4.02". A major of 0 or -1 gives notAvailable.
 */
public String getVersionString(int major, int minor, int rev)
{
	
	if ((major == 0) || (major == -1))
		return notAvailable;

	StringBuffer sb = new StringBuffer((new Integer(major)).toString());
	sb.append(".");
	if (minor < 10)
		sb.append("0");
	sb.append((new Integer(minor)).toString());
	if ((rev > 0) && (rev < 27))
	{
		sb.append(alphabet.charAt(rev-1));
	}
	return new String(sb);	
}


/**
 * Resets every measured field, opens the destination server, reads each value in turn and closes
 * it, then loads the minimums. Any failure sets errorGettingRemoteServerInfo, which later blocks
 * Next.
 */
public void getRemoteServerInfo()
{

	int versionArray[];
	try 
	{

		//initialize all the variables.
		serverMajorVersion = -1;
		serverMinorVersion = -1;
		serverRevision = -1;
		dsMajorVersion = -1;
		dsMinorVersion = -1;
		dsRevision = -1;
		clibMajorVersion = -1;
		clibMinorVersion = -1;
		clibRevision = -1;
		totalServerRAM = -1;
		sysVolumeSize = -1;
		sysVolumeFree = -1;
		dosDriveSize = -1;
		dosDriveFree = -1;
		isSFT3 = false;
		hcssLoaded = false;
		flagValidIsSFT3 = false;
		flagValidHCSSLoaded = false;
		currentServerDOSDrive="?";
		currentServerStartupDirectory="?";
		startupDriveLetter = '?';
		startupDriveNumber = -1;
		startupDirectory = "";
		startupFullPath = "";
		errorGettingRemoteServerInfo = false;
		unsupportedDriverLoaded = false;
		questionableDriverLoaded = false;

		// A null proxy means the server could not be opened and is handled as an error in the else
		// branch.
		serverProxy = ServerProxy.open(node.getDestLocation());
		//if serverProxy non-null continue
		if (serverProxy != null)
		{
			// Version arrays are read as major, minor, revision at indexes 0, 1 and 2.
			versionArray = serverProxy.getServerVersion();
			serverMajorVersion = versionArray[0];
			serverMinorVersion = versionArray[1];
			serverRevision = versionArray[2];

			System.out.println("Server Maj: " +  serverMajorVersion + "  Min: " +  serverMinorVersion
				+ "  Rev: " +  serverRevision);

			// A major version outside 3..5 is flagged the same as a failed query, so
			// checkRemoteServerInfo disables Next and shows the communication error message.
			if ((serverMajorVersion<3) || (serverMajorVersion>5))
				errorGettingRemoteServerInfo=true;

			versionArray = serverProxy.getNLMVersion("DS.NLM");
			dsMajorVersion = versionArray[0];
			dsMinorVersion = versionArray[1];
			dsRevision = versionArray[2];

			versionArray = serverProxy.getNLMVersion("CLIB.NLM");
			clibMajorVersion = versionArray[0];
			clibMinorVersion = versionArray[1];
			clibRevision = versionArray[2];

			//Note: The values collected below can throw an InstallException if there was a failure
			//communicating with the server.

			totalServerRAM = serverProxy.getTotalServerRam();

			// For the SYS volume, index 0 is the size and index 1 is the free space.
			versionArray = serverProxy.getSysSize();
			sysVolumeSize = versionArray[0]; 
			sysVolumeFree = versionArray[1];

			startupDriveNumber = serverProxy.getServerDrive();
					
			// Only drive numbers 1..26 map to a letter; any other number leaves '?'.
			if ((startupDriveNumber>0) && (startupDriveNumber<27))
			{
				startupDriveLetter = alphabet.charAt(startupDriveNumber-1);
			}
			else
			{
				startupDriveLetter = '?';
			}

			// The letter is passed as its character code, so 'C' is sent as 67.
			startupDirectory = serverProxy.getServerDirectory((byte)startupDriveLetter);
			//append the directory to the drive letter.

			startupFullPath = new String((new Character(startupDriveLetter)).toString() + ":\\" + startupDirectory);

			// For the local drive the order is the reverse of the SYS volume order: index 1 is the
			// size and index 0 is the free space.
			versionArray = serverProxy.getLocalDriveSize((byte)startupDriveLetter);
            dosDriveSize = versionArray[1];
            dosDriveFree = versionArray[0];

			// A return of 0 means yes here, and the same holds for isNLMLoaded below.
			if ( (serverProxy.isSFT3()) == 0)
            {
            	isSFT3 = true;
		        flagValidIsSFT3 = true;
		        System.out.println("We are on SFT3");
            }
            else
            {
               	isSFT3 = false;
            	flagValidIsSFT3 = true;
            	System.out.println("We are not on SFT3");
            }


			if ((serverProxy.isNLMLoaded("HCSS.NLM"))==0)
			{
				hcssLoaded = true;
            	flagValidHCSSLoaded = true;
            	System.out.println("HCSS nlm is loaded");
			}
			else
			{
				hcssLoaded = false;
            	flagValidHCSSLoaded = true;
            	System.out.println("HCSS nlm is not loaded");
			}
						
		

			// Scans the keys UnsupportedDriver1, UnsupportedDriver2 and on until a key is missing
			// or empty, testing each name with isNLMLoaded. If keys 1 and 2 exist and 3 does not,
			// three lookups run; a gap at key 2 would stop the scan before key 3.
			int index = 0;
			String keyForDriver;
			String driverName;
			do { 
				keyForDriver = "DestinationServerStatusUI.UnsupportedDriver"+ (++index);
				driverName=mf.getMessage(keyForDriver);

				// A lookup that returns its own key is treated as a missing entry and ends the
				// loop.
				if (driverName.equalsIgnoreCase(keyForDriver))
				{
					driverName = null;
				}
				System.out.println("looking for driver: " + driverName);
				
				if ((driverName != null) && (!driverName.equals(""))) //if there was a key to look for...
				{
					if ((serverProxy.isNLMLoaded(driverName))==0)
					{
						if (unsupportedDriverLoaded)
						{
							// Later matches are added after a space, for example "A.NLM B.NLM".
							StringBuffer sb = new StringBuffer(unsupportedDriverList);
							sb.append(" " + driverName);
							unsupportedDriverList = new String(sb);
						}
						else
							unsupportedDriverList = new String(driverName);
						unsupportedDriverLoaded = true;
					}
				}

			} while ((driverName != null) && (!driverName.equals("")));//get all the driver names.


			// The questionable-driver scan starts again at key 1 and follows the same rules as the
			// unsupported scan.
			index = 0;
			do { 
				keyForDriver = "DestinationServerStatusUI.QuestionableDriver"+ (++index);
				driverName=mf.getMessage(keyForDriver);

				if (driverName.equalsIgnoreCase(keyForDriver))
				{
					driverName = null;
				}
				System.out.println("looking for driver: " + driverName);
				
				if ((driverName != null) && (!driverName.equals(""))) //if there was a key to look for...
				{
					if ((serverProxy.isNLMLoaded(driverName))==0)
					{
						if (questionableDriverLoaded)
						{
							StringBuffer sb = new StringBuffer(questionableDriverList);
							sb.append(" " + driverName);
							questionableDriverList = new String(sb);
						}
						else
							questionableDriverList = new String(driverName);
						questionableDriverLoaded = true;
					}
				}

			} while ((driverName != null) && (!driverName.equals("")));//get all the driver names.




			// The connection is closed here on success and in the catch block on failure.
			ServerProxy.close(node.getDestLocation());
		}
		else
		{
			System.out.println("ServerProxy is null. errorGettingRemoteServerInfo=true");
			errorGettingRemoteServerInfo=true;
		}
	}
	catch (InstallException instE)
	{
		System.out.println("InstallException Thrown. errorGettingRemoteServerInfo=true");
		errorGettingRemoteServerInfo=true;
		ServerProxy.close(node.getDestLocation());
		instE.printStackTrace();
	}

	//now we have all the information on the remote server, load the minimum values

	minServerMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minServerMajorVersion");
	minServerMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minServerMinorVersion");
	minServerRevision = getIntegerMessage(mf, "DestinationServerStatusUI.minServerRevision");

	// Exactly 4.10 has its own keys, 4.11 and higher 4.x use the ver411 keys, and anything else,
	// such as 5.0 or -1, uses the default keys.
	if ((serverMajorVersion == 4) && (serverMinorVersion == 10))
	{
		minDSMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minDSMajorVersion");
		minDSMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minDSMinorVersion");
		minDSRevision = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minDSRevision");
		minCLIBMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minCLIBMajorVersion");
		minCLIBMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minCLIBMinorVersion");
		minCLIBRevision = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minCLIBRevision");
		minTotalServerRAM = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minTotalServerRAM");
		minSYSVolumeSize = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minSYSVolumeSize");
		minSYSVolumeFree = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minSYSVolumeFree");
		minDOSDriveSize = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minDOSDriveSize");
		minDOSDriveFree = getIntegerMessage(mf, "DestinationServerStatusUI.ver410minDOSDriveFree");
		return; //version 4.10 has its own minimums.
	}
	else if ((serverMajorVersion == 4) && (serverMinorVersion >= 11 ))
	{
		minDSMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minDSMajorVersion");
		minDSMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minDSMinorVersion");
		minDSRevision = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minDSRevision");
		minCLIBMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minCLIBMajorVersion");
		minCLIBMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minCLIBMinorVersion");
		minCLIBRevision = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minCLIBRevision");
		minTotalServerRAM = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minTotalServerRAM");
		minSYSVolumeSize = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minSYSVolumeSize");
		minSYSVolumeFree = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minSYSVolumeFree");
		minDOSDriveSize = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minDOSDriveSize");
		minDOSDriveFree = getIntegerMessage(mf, "DestinationServerStatusUI.ver411minDOSDriveFree");
		return; //version 4.11 and later 4.x have their own minimums.
	}
	else
	{
		minDSMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minDSMajorVersion");
		minDSMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minDSMinorVersion");
		minDSRevision = getIntegerMessage(mf, "DestinationServerStatusUI.minDSRevision");
		minCLIBMajorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minCLIBMajorVersion");
		minCLIBMinorVersion = getIntegerMessage(mf, "DestinationServerStatusUI.minCLIBMinorVersion");
		minCLIBRevision = getIntegerMessage(mf, "DestinationServerStatusUI.minCLIBRevision");
		minTotalServerRAM = getIntegerMessage(mf, "DestinationServerStatusUI.minTotalServerRAM");
		minSYSVolumeSize = getIntegerMessage(mf, "DestinationServerStatusUI.minSYSVolumeSize");
		minSYSVolumeFree = getIntegerMessage(mf, "DestinationServerStatusUI.minSYSVolumeFree");
		minDOSDriveSize = getIntegerMessage(mf, "DestinationServerStatusUI.minDOSDriveSize");
		minDOSDriveFree = getIntegerMessage(mf, "DestinationServerStatusUI.minDOSDriveFree");
	}

}






/**
 * Recomputed on each checkRemoteServerInfo call and read by fillTable for the highlights.
 */
boolean serverVersionValid = true;
boolean dsVersionValid = true;
boolean clibVersionValid = true;
boolean serverRAMValid = true;
boolean sysVolumeSizeValid = true;
boolean sysVolumeFreeValid = true;
boolean dosDriveSizeValid = true;
boolean dosDriveFreeValid = true;
boolean hcssValid = true;
boolean sft3Valid = true;
boolean detValid = true;
/**
 * Set by getRemoteServerInfo on a failed open, an unexpected major version or an InstallException.
 */
boolean errorGettingRemoteServerInfo = false;
boolean unsupportedDriverLoaded = false;
boolean questionableDriverLoaded = false;

/**
 * Filled from the properties by getRemoteServerInfo; a missing or non-numeric entry gives 0.
 */
int minServerMajorVersion;
int minServerMinorVersion;
int minServerRevision;
int minDSMajorVersion;
int minDSMinorVersion;
int minDSRevision;
int minCLIBMajorVersion;
int minCLIBMinorVersion;
int minCLIBRevision;
int minTotalServerRAM;
int minSYSVolumeSize;
int minSYSVolumeFree;
int minDOSDriveSize;
int minDOSDriveFree;



/**
 * Compares versions major first, then minor, then revision. With a minimum of 4.11 rev 0, a server
 * at 4.10 fails on the minor check, while 5.0 passes because none of the three conditions hold. It
 * then disables Next and shows message boxes for blocking problems and drivers.
 */
public void checkRemoteServerInfo()
{
	//set all these flags to true, and just turn them off if they are invalid

	serverVersionValid = true;
	dsVersionValid = true;
	clibVersionValid = true;
	serverRAMValid = true;
	sysVolumeSizeValid = true;
	sysVolumeFreeValid = true;
	dosDriveSizeValid = true;
	dosDriveFreeValid = true;
	hcssValid = true;
	sft3Valid = true;
	detValid = true;


	if (serverMajorVersion < minServerMajorVersion)
	{
			serverVersionValid = false;
	}

	if ((serverMajorVersion == minServerMajorVersion) && (serverMinorVersion < minServerMinorVersion))
	{
			serverVersionValid = false;
	}

	if ((serverMajorVersion == minServerMajorVersion) && (serverMinorVersion == minServerMinorVersion) && (serverRevision < minServerRevision))
	{
			serverVersionValid = false;
	}

	if (dsMajorVersion < minDSMajorVersion)
	{
			dsVersionValid = false;
	}
	
	if ((dsMajorVersion == minDSMajorVersion) && (dsMinorVersion < minDSMinorVersion))
	{
			dsVersionValid = false;
	}
	if ((dsMajorVersion == minDSMajorVersion) && (dsMinorVersion == minDSMinorVersion) && (dsRevision < minDSRevision))
	{
			dsVersionValid = false;
	}

	if (clibMajorVersion < minCLIBMajorVersion)
	{
			clibVersionValid = false;
	}
	if ((clibMajorVersion == minCLIBMajorVersion) && (clibMinorVersion < minCLIBMinorVersion))
	{
			clibVersionValid = false;
	}
	if ((clibMajorVersion == minCLIBMajorVersion) && (clibMinorVersion == minCLIBMinorVersion) && (clibRevision < minCLIBRevision))
	{
			clibVersionValid = false;
	}

	// RAM and the four size checks only set flags for highlighting; they do not block Next.
	if (totalServerRAM < minTotalServerRAM)
	{
			serverRAMValid = false;
	}




	if (sysVolumeSize < minSYSVolumeSize)
	{
			sysVolumeSizeValid = false;
	}

	if (sysVolumeFree < minSYSVolumeFree)
	{
			sysVolumeFreeValid = false;
	}


	if (dosDriveSize < minDOSDriveSize)
	{
			dosDriveSizeValid = false;
	}

	
	if (dosDriveFree < minDOSDriveFree)
	{
			dosDriveFreeValid = false;
	}

	// A loaded HCSS NLM or an SFT3 server counts as a failure.
	if (hcssLoaded)
	{
		hcssValid = false;
	}


	if (isSFT3)
	{
		sft3Valid = false;
	}


	// Only these conditions block Next; RAM and disk shortfalls are highlighted but still allow
	// Next.
	if (!serverVersionValid
		 || !sft3Valid
		 || !hcssValid
		 || !dsVersionValid
		 || !clibVersionValid
		 || errorGettingRemoteServerInfo
	   )

	{
		// onTop enabled Next before this call, so this method can only turn it off.
		Driver.getInstance().getPM().setNextEnabled(false);
		//tell them to fix the version problems.
        if (errorGettingRemoteServerInfo)
			new MessageBox( 
        		Driver.getInstance().getPM().getCurrentFrame(),
        		mf.getMessage("DestinationServerStatusUI.cantContinue"),
        		mf.getMessage("DestinationServerStatusUI.commError")
        		);
		else
			new MessageBox( 
        		Driver.getInstance().getPM().getCurrentFrame(),
        		mf.getMessage("DestinationServerStatusUI.cantContinue"),
        		mf.getMessage("DestinationServerStatusUI.belowMinimum")
        		);
        
	}
	// Asks a yes or no question listing the questionable drivers between two message parts; Yes
	// leaves Next as it is.
	if (questionableDriverLoaded)
	{

	 	    MessageBox messageBox = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
				mf.getMessage("DestinationServerStatusUI.QuestionableDriverWarning.Title"),
				mf.getMessage("DestinationServerStatusUI.QuestionableDriverWarning.Text1") 
				+ questionableDriverList + mf.getMessage("DestinationServerStatusUI.QuestionableDriverWarning.Text2"),
				MessageBox.BUTTONS_YESNO,
				MessageBox.ICON_INFORMATION);
		// display returns the button pressed, which is compared with NO_BUTTON below.
		int ans = messageBox.display();
		messageBox.dispose();
		
		if (ans == MessageBox.NO_BUTTON)//only disable next, so they can go back
		{
			Driver.getInstance().getPM().setNextEnabled(false);
		}
	}

	// Any loaded unsupported driver always disables Next, whatever the answers above.
	if (unsupportedDriverLoaded)
	{
		Driver.getInstance().getPM().setNextEnabled(false);
		new MessageBox( 
			Driver.getInstance().getPM().getCurrentFrame(),
			mf.getMessage("DestinationServerStatusUI.DriverWarning.Title"),
		mf.getMessage("DestinationServerStatusUI.DriverWarning.Text1") 
			+ unsupportedDriverList + mf.getMessage("DestinationServerStatusUI.DriverWarning.Text2"));
	}

}



/**
 * Writes ten rows in a fixed order, each as label, measured value and minimum. The post-increment
 * in the third-column call moves to the next row, so each highlight uses rowNum-1.
 */
public void fillTable()
{
	int rowNum = 0;

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.ServerVersion"), rowNum, 0);
	customDataModel.setValueAt(		getVersionString(serverMajorVersion, serverMinorVersion, serverRevision), rowNum,1);
	customDataModel.setValueAt(		getVersionString(minServerMajorVersion, minServerMinorVersion, minServerRevision), rowNum++,2);
	customDataModel.setHighlight(rowNum-1, !serverVersionValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.DSVersion"), rowNum, 0);
	customDataModel.setValueAt(		getVersionString(dsMajorVersion, dsMinorVersion, dsRevision), rowNum,1);
	customDataModel.setValueAt(		getVersionString(minDSMajorVersion, minDSMinorVersion, minDSRevision), rowNum++,2);
	customDataModel.setHighlight(rowNum-1, !dsVersionValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.CLIBVersion"), rowNum, 0);
	customDataModel.setValueAt(		getVersionString(clibMajorVersion, clibMinorVersion, clibRevision), rowNum,1);
	customDataModel.setValueAt(		getVersionString(minCLIBMajorVersion, minCLIBMinorVersion, minCLIBRevision), rowNum++,2);
	customDataModel.setHighlight(rowNum-1, !clibVersionValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.ServerRAM"), rowNum, 0);
	// RAM and sizes are stored as raw Integer values, so a value that was not read is passed to
	// the model as -1.
	customDataModel.setValueAt(		new Integer(totalServerRAM), rowNum, 1);
	customDataModel.setValueAt(		new Integer(minTotalServerRAM), rowNum++, 2);
	customDataModel.setHighlight(rowNum-1, !serverRAMValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.SYSVolumeSize"), rowNum, 0);
	customDataModel.setValueAt(		new Integer(sysVolumeSize), rowNum, 1);
	customDataModel.setValueAt(		new Integer(minSYSVolumeSize), rowNum++, 2);
	customDataModel.setHighlight(rowNum-1, !sysVolumeSizeValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.SYSVolumeFree"), rowNum, 0);
	customDataModel.setValueAt(		new Integer(sysVolumeFree), rowNum, 1);
	customDataModel.setValueAt(		new Integer(minSYSVolumeFree), rowNum++, 2);
	customDataModel.setHighlight(rowNum-1, !sysVolumeFreeValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.DOSDriveSize"), rowNum, 0);
	customDataModel.setValueAt(		new Integer(dosDriveSize), rowNum, 1);
	customDataModel.setValueAt(		new Integer(minDOSDriveSize), rowNum++, 2);
	customDataModel.setHighlight(rowNum-1, !dosDriveSizeValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.DOSDriveFree"), rowNum, 0);
	customDataModel.setValueAt(		new Integer(dosDriveFree), rowNum, 1);
	customDataModel.setValueAt(		new Integer(minDOSDriveFree), rowNum++, 2);
	customDataModel.setHighlight(rowNum-1, !dosDriveFreeValid);

	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.SFT3"), rowNum, 0);

	// When the query never answered, the row shows notAvailable and is highlighted; otherwise it
	// is highlighted only when SFT3 is true.
	if (flagValidIsSFT3)
	{
		customDataModel.setValueAt(			(isSFT3 ? mf.getMessage("DestinationServerStatusUI.isLoaded") : mf.getMessage("DestinationServerStatusUI.isNotLoaded") ), rowNum, 1);
		customDataModel.setHighlight(rowNum, isSFT3);
	}
	else
	{
		customDataModel.setValueAt(	notAvailable, rowNum, 1);
		customDataModel.setHighlight(rowNum, true);
	}
	// The minimum column for SFT3 and HCSS always shows the not-loaded text.
	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.isNotLoaded"), rowNum++, 2);


	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.HCSS"), rowNum, 0);

	if (flagValidHCSSLoaded)
	{
		customDataModel.setValueAt(		(hcssLoaded ? mf.getMessage("DestinationServerStatusUI.isLoaded") : mf.getMessage("DestinationServerStatusUI.isNotLoaded") ), rowNum, 1);
		customDataModel.setHighlight(rowNum, hcssLoaded);
	}
	else
	{
		customDataModel.setValueAt(		notAvailable , rowNum, 1);
		customDataModel.setHighlight(rowNum, true);
	}
	customDataModel.setValueAt(		mf.getMessage("DestinationServerStatusUI.isNotLoaded"), rowNum++,2);		

	//resize columns
	serverPropertiesTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);		
}

	//--------------------------------------------------------------------------
	// onTop
	//--------------------------------------------------------------------------

	public void onTop(boolean nextFocus)
	{
		// do initialization the first time.
		PleaseWaitBox pb = new PleaseWaitBox(mf.getMessage("DestinationServerStatusUI.title"), mf.getMessage("DestinationServerStatusUI.wait"));
		// The wait box is created on every call and disposed of at the end, even when no query
		// runs.
		if (!initialized)
		{
			// Next is enabled before the checks, so checkRemoteServerInfo can then only disable
			// it; the three calls must stay in this order.
			Driver.getInstance().getPM().setNextEnabled(true);
			initialized = true;
			getRemoteServerInfo();
			checkRemoteServerInfo();
			fillTable();

			startupDirectoryTF.setText(startupFullPath);
			// The destination location is inserted into the prompt message to form the box title.
			titledBorder.setTitle(mf.getMessage("DestinationServerStatusUI.prompt", new String[]{node.getDestLocation()}));
		}
		pb.dispose();		
	}


}
