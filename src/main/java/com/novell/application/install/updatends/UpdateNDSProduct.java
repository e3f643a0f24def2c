package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

import java.util.Vector;

/**
 *  This class manages the Update NDS settings panels and the
 *  information that goes into them.
 */
public class UpdateNDSProduct extends InstallProduct
{

	/**
	 * Most fields below are transient, so they are not part of the serialized state this ID
	 * describes.
	 */
	static final long serialVersionUID = 6961990596294906052L;
	
	/**
	  * store the destination location
	  */
	transient String location;
	
/**
  * Minimum NDS build numbers.
  */
	public static final transient long MINIMUM_DS_VERSION_410 = 517; //4.10 build
	/**
	 * Build numbers, compared against the ping build number that SpecifyServerDlg reports as
	 * dsVersion.
	 */
	public static final transient long MINIMUM_DS_VERSION_411 = 600; //4.11 build
	
/**
  * Prep choices for NetWare 4 or NetWare 5.
  */
	public static final transient int PREP_NETWARE4_FOR_NDS8 = 0;
	public static final transient int PREP_NETWARE5_FOR_NDS8 = 1;
	
/**
  * The selected prep choice.
  */
	private transient int prepChoice;
	
/**
  * String representations of the choices.
  */
	public static final transient String NETWARE4 = "4";
	public static final transient String NETWARE5 = "5";
	
	//hold info that describes the trees that we have access to
	//transient because we only need it temporarily
	transient NetInfo myNetInfo;
	
	transient Vector names;
	transient Vector servers;
/**
  * Store the server name hosting root partition
  */
	private transient String serverNameHostingRoot = "";
	
/**
  * update modes, default is update.
  */
	public static final transient int UPDATE_NDS = 0;
	public static final transient int PREPARE_FOR_NDS8 = 1;
	/**
	 * Stays UPDATE_NDS unless initialize finds a true or yes mode in the response file.
	 */
	private transient int updateMode = UPDATE_NDS;
	
/**
  * The panels that need to be kept alive in this object.
  */
	transient FindMasterUI findMasterUI;
	transient ServerSearchUI serverSearchUI;
	transient Server4xInfoUI server4xInfoUI;
	transient Server4xCustomUI server4xCustomUI;
	transient ReplicaOfRootUI replicaOfRootUI;
	transient RefreshNDSUI refreshNDSUI;
	transient SummaryUI summaryUI;
	
/**
  * Fills in defaults and reads the update mode from the
  * response file.
  */
	public void initialize()
	{
		// The superclass is initialized first, then location is cleared and the shared net info is
		// fetched.
		super.initialize();
		location = null;
		myNetInfo = Profile.getNetInfo();
		
		ToolKit tk = new ToolKit();
		ResponseFile rf = tk.getResponseFile();
		try
		{
			// Without a response file, a debug box is shown and the mode keeps its current value.
			if(rf == null)
			{
				new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
				"Debug Title", "No response file");
				return;
			}
			
			// The default "PrepareNDS" is neither "true" nor "yes", so a missing key selects
			// UPDATE_NDS. "Yes", "TRUE" and similar match after lower-casing and select
			// PREPARE_FOR_NDS8.
			String command = rf.getString("NDM:Mode", "PrepareNDS");
			if(command == null)
				return;
			command = command.toLowerCase();
			if(command.equals("true") || command.equals("yes"))
				updateMode = UpdateNDSProduct.PREPARE_FOR_NDS8;
			else
				updateMode = UpdateNDSProduct.UPDATE_NDS;
		}
		catch(Exception e)
		{
			// Any failure while reading is only printed, and the mode keeps its current value.
			System.out.println("feInitResponseFileSettings() Exception:");
			e.printStackTrace();
		}
	}
	
	public void addISO( NDSTree tree)
	{
		myNetInfo.addTreeData( tree);
	}
/**
  * Registers the settings panels for the current update mode
  * with the panel manager.
  */
	public void registerSettingsPanels(PanelManager pm)
	{
		super.registerSettingsPanels(pm);
		// Panels are created only here and only for the active mode, so the getters below return
		// null for the other mode or before this call. Registration order is the order the panels
		// appear.
		if(updateMode == PREPARE_FOR_NDS8)
		{
			findMasterUI = new FindMasterUI(this);
			replicaOfRootUI = new ReplicaOfRootUI(this);
			summaryUI = new SummaryUI(this);
			pm.addPanel(getIDName(), findMasterUI);
			pm.addPanel(getIDName(), replicaOfRootUI);
			pm.addPanel(getIDName(), summaryUI);
		}
		else if(updateMode == UPDATE_NDS)
		{
			serverSearchUI = new ServerSearchUI(this);
			server4xInfoUI = new Server4xInfoUI(this);
			server4xCustomUI = new Server4xCustomUI(this);
			refreshNDSUI = new RefreshNDSUI(this);
			summaryUI = new SummaryUI(this);
			pm.addPanel(getIDName(), serverSearchUI);
			pm.addPanel(getIDName(), server4xInfoUI);
			// Server4xCustomUI is registered with the extra name "Server4xInfoUI", the panel added
			// just before it.
			pm.addPanel(getIDName(), "Server4xInfoUI", server4xCustomUI);
			pm.addPanel(getIDName(), refreshNDSUI);
			pm.addPanel(getIDName(), summaryUI);
		}
	}
	
/**
  * This method saves the current state of the InstallProduct to
  *  a response file object.
  */
	public void saveSettingsToResponseFile()
	{
		super.saveSettingsToResponseFile();
	}
	
/**
  * Reloads the net info and prints the trees and their servers.
  */
	public void applySettings()
	{
		super.applySettings();
		
		//reload the net info
		Profile.closeNetInfo();
		myNetInfo = Profile.getNetInfo();
		
		//print out the trees
		Vector trVector = myNetInfo.getTreeNames();
		
		Vector svrVector;
		
		// Each tree is printed with the servers the net info lists for it; an empty tree list
		// prints nothing.
		int trmax = trVector.size();
		if(trmax > 0)
		{
			//display the tree name 
			for( int i=0; i < trmax; i++)
			{
				System.out.println("Trees: " + trVector.elementAt(i));
				
				//display the servers in that tree
				svrVector = myNetInfo.getServerNames( 
					(String) trVector.elementAt(i));
				int svmax = svrVector.size();
				
				for ( int j=0; j< svmax; j++)
				{
					System.out.println("    Servers: " +svrVector.elementAt(j));
				}
			}
		}
	}
	
	public int getPrepChoice()
	{
		return (prepChoice );
	}
	
	public int getUpdateMode()
	{
		return (updateMode);
	}
	
	public void setPrepChoice(int newChoice)
	{
		prepChoice = newChoice;
	}
	
	public FindMasterUI getFindMasterUI()
	{
		return(findMasterUI);
	}
	
	public ServerSearchUI getServerSearchUI()
	{
		return (serverSearchUI);
	}
	
	public Server4xInfoUI getServer4xInfoUI()
	{
		return(server4xInfoUI);
	}
	
	public Server4xCustomUI getServer4xCustomUI()
	{
		return(server4xCustomUI);
	}
	
	public ReplicaOfRootUI getReplicaOfRootUI()
	{
		return(replicaOfRootUI);
	}
	
	public RefreshNDSUI getRefreshNDSUI()
	{
		return(refreshNDSUI);
	}
	
	public SummaryUI getSummaryUI()
	{
		return(summaryUI);
	}
	
	public void setServerNameHostingRoot(String serverName)
	{
		serverNameHostingRoot = serverName;
	}
	
	public String getServerNameHostingRoot()
	{
		return(serverNameHostingRoot);
	}
	
/**
  * This method is a placeholder for `not-ui' install process that
  * may need to take place within a product.
  */
	public int install(InstallLocationProxy installProxy)
	{
		// No non-UI work is done; 0 is always returned.
		return(0);
	}
	
/**
  * Placeholder method that does no work.
  */
	private void bogusWork()
	{
	}
}
