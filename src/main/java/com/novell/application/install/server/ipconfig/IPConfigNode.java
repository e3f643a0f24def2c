/*
 * Prepares and applies the TCP/IP settings for a server install. It asks a ServerProxy whether IP
 * is bound on the destination server, loads hdetect.nlm there, and reads the server's saved
 * response.sav to build one IPCardStruct per network adapter. It then reads the current host name
 * and the resolv.cfg domain and name servers. registerSettingsPanels either registers the IP, host
 * and DNS pages or, when not prompting, applies the host name and DNS values at once.
 * saveSettingsToResponseFile later writes card and DNS values into the install response file and
 * binds IP on each enabled, changeable card, through netinfo calls or by editing autoexec.ncf,
 * then updates the hosts file.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.ProfileException;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NINativeRoutines;
import com.novell.application.install.util.NetWareDos;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.windows.NINativeWin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class IPConfigNode 
			extends InstallProduct
{
	/**
	 * Every instance field below is transient, so after deserialization initialized reads back
	 * false and the next initialize or registerSettingsPanels call rebuilds the message file,
	 * pages and card list.
	 */
	static final long serialVersionUID = -4236725407569974250L;
	public static boolean bindip = false;
	public static boolean enabledip = false;
	//variables
	//localize the text for this product
	private transient boolean initialized;
	private transient boolean settingsDefaulted;
	private transient PropertiesMsgFile mf;
	// tells whether netinfo is supported on the server
	public transient boolean netinfo;	
	private transient IPConfigPage mppage;
	public transient DNSPage dnspage;
	public transient DNSHostPage dnsHostPage;
	public transient HostsPage hostpage;

	//whether or not the user actually wants to
	//see the de network protocols panel
	public transient boolean promptprotocols;
	public transient boolean promptDNS;

	/**
	 * Static so that the static validateIP can scan the cards for duplicate addresses;
	 * myinitialize replaces it with an empty vector and zeroes numcards, so each initialization
	 * drops cards read earlier, and numcards bounds every loop over the vector.
	 */
	public static Vector cardvector;
	public static int numcards;
 
	//flag to be used if there are no cards requiring IP
	private transient boolean nolancard;
	public transient ConfigFile dns;
	public transient ConfigFile hosts;
	public transient ConfigFile ancf;
	public transient String returnedBindLine; 
	public transient String returnedProtLine;
 
	private transient IPCardStruct curcard;
  
	private transient InstallLocale displayLocale;
	public transient String host;
	public transient String domain;
	public transient String nameservers;

	public transient InstallLog log;
	
	private transient boolean ipadded;
	/**
	 * Static flag that myinitialize sets to true; it is cleared when IP is not bound on the server
	 * or when the user accepts going on without IP after a failure, and while false no IP panel is
	 * added and saveSettingsToResponseFile stops right after the superclass call.
	 */
	private static boolean ipNeeded;

	public transient String destServer;
	public transient ServerProxy serverProxy;
	//constants
	public static final int MAXBINDLINESIZE = 100;
	public static final int MAXPROTLINESIZE = 255;
	/**
	 * Frame selectors for isFrameBound; registerSettingsPanels passes IP to learn whether any IP
	 * frame is bound.
	 */
	public static final int IPX = 1;
	public static final int IP = 2;
	/**
	 * Status value handed to setProtocolStatus once TCPIP has a load command in the netinfo
	 * configuration.
	 */
	public static final int IL_STATUS_ENABLED = 2;
	/**
	 * Protocol command added in the netinfo path when walking the TCPIP commands finds none that
	 * starts with LOAD TCPIP.
	 */
	public static final String TCPIPLOAD = "LOAD Tcpip RIP=Yes Static=No LoadSharing=No Forward=Yes";
	/**
	 * Configuration directory passed to every netinfo call: addLogicalBoard, getBind,
	 * addBindWithComment and the protocol command calls.
	 */
	public static final String CONFIGPATH = new String("SYS:\\ETC");
	public transient String panelc, titlec;

	/**
	 * Builds the localized message file, the three DNS/host pages and an empty card list, takes
	 * the driver's log and marks IP as needed; it must run before any method that uses mf or log,
	 * which is why initialize and registerSettingsPanels call it when initialized is false.
	 */
	private void myinitialize()
	{
	    displayLocale = new InstallLocale();
	    mf =  new PropertiesMsgFile(displayLocale,"IPConfigMsg",
					null);
		panelc = mf.getMessage("NWIProtocols.panelc");
		titlec = mf.getMessage("NWIProtocols.titlec");
		cardvector = new Vector();
		dnspage = new DNSPage(this);
		dnsHostPage = new DNSHostPage(this);
		hostpage = new HostsPage(this);
		numcards = 0;
		log = Driver.getInstance().getLogFile();
		ipNeeded = true;
	    initialized = true;
    }

	/**
	 * Gathers everything the IP pages need and registers them. The order is fixed: resolve the
	 * destination server, open its proxy, test whether IP is bound, detect cards from the server's
	 * response.sav, then read the host name and resolv.cfg, and only then add pages or apply
	 * settings directly. Failures before the proxy is open always throw.
	 */
	public void registerSettingsPanels(PanelManager pm)
	{
		if (!initialized)
			myinitialize ();
		PleaseWaitBox wb2;
		// This wait box is disposed on each exit path; the error branches dispose it before
		// showing their message box or throwing.
		PleaseWaitBox wb =  new PleaseWaitBox(mf.getMessage("IPPleaseWait.Title"), mf.getMessage("IPConfiguring.wait"));
		new NINativeRoutines();
		try {
			destServer = getDestinationLocation (0).getServerName();
		} catch (InstallException e) {
			log.writeLogFile(this, 1, 3, e.getMessage());
			wb.dispose();
			e.printStackTrace();
			throw new InstallRuntimeException(mf.getMessage("IPConfigNode.error1"));
		}
		System.out.println("destServer is set to  " + destServer);
		
		//The following is being done so we don't prompt if we don't need to.
		try {
			// A null proxy is fatal; a zero result from isFrameBound for IP means IP is not bound,
			// and then the whole detection block below is skipped.
			serverProxy = ServerProxy.open(destServer);
			if(serverProxy == null) { 
				wb.dispose();
				throw new InstallRuntimeException(mf.getMessage("IPConfigNode.error2"));
			}			
			if(serverProxy.isFrameBound(null, IP) == 0)
				ipNeeded = false; //ip is not bound
		} catch (InstallException e) {
			log.writeLogFile(this, 1, 3, e.getMessage());
			wb.dispose();
			e.printStackTrace();
			throw new InstallRuntimeException(mf.getMessage("IPConfigNode.error2"));
		} 
		if(ipNeeded) {
		
			// Each failure in this block follows one pattern: log, dispose the wait box, ask
			// OK/Cancel. OK clears ipNeeded and returns at once, so no page is registered and no
			// host or DNS value is read; Cancel throws InstallRuntimeException.
			try {
				CopyEngine cpEngine = new CopyEngine();
				FileLocation fromLoc = new FileLocation("\\..\\source", new LoginPrompter(), new DiskPrompter());
				fromLoc.validate(false, false);
				FileLocation toLoc = new FileLocation(destServer + "\\SYS:\\system", new LoginPrompter(), new DiskPrompter());
				toLoc.validate(false, false);
				// Both modules are copied from the local source directory into SYS:\system on the
				// server; they are unlinked again once response.sav has been read.
				cpEngine.copy(fromLoc, toLoc, "nwihw.nlm", "nwihw.nlm");
				cpEngine.copy(fromLoc, toLoc, "hdetect.nlm", "hdetect.nlm");
				// A non-zero status from loading hdetect.nlm with /F is treated as a failure
				// before any polling starts.
				int status = serverProxy.loadNLM("hdetect.nlm /F");
				if(status != 0) {
				    String [] tokens = { Integer.toString(status) };
				    log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error3", tokens));
				    wb.dispose();
					MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
					int resultCode = mb.display();
					mb.dispose();
					if(resultCode == MessageBox.OK_BUTTON)
						ipNeeded = false;
					else 
						throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
					return;
				}
				try {
					// Polls every 500 ms until the server reports the module loaded; an interrupt
					// ends the wait early, which is why the loaded check is repeated after the
					// loop.
					while (serverProxy.isNLMLoaded("hdetect.nlm") == 0) {
						Thread.sleep(500);
					}
				} catch (InterruptedException a) { }
				if(serverProxy.isNLMLoaded("hdetect.nlm") == 0) {
				    log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error4"));
				    wb.dispose();
					MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
					int resultCode = mb.display();
					mb.dispose();
					if(resultCode == MessageBox.OK_BUTTON)
						ipNeeded = false;
					else 
						throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
					return;
				}
			} catch (InstallException e) {
				log.writeLogFile(this, 1, 2, e.getMessage());
				e.printStackTrace();
				wb.dispose();
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int resultCode = mb.display();
				mb.dispose();
				if(resultCode == MessageBox.OK_BUTTON)
					ipNeeded = false;
				else 
					throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
				return;
			} catch ( SecurityException e ) {
				log.writeLogFile(this, 1, 2, e.getMessage());
				e.printStackTrace();
				wb.dispose();
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int resultCode = mb.display();
				mb.dispose();
				if(resultCode == MessageBox.OK_BUTTON)
					ipNeeded = false;
				else 
					throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
				return;
			}
			
			wb.dispose();
			wb2 = new PleaseWaitBox(mf.getMessage("IPPleaseWait.Title"),
					mf.getMessage("IPConfiguring.wait1"));

			String tmppath;		   
			try {
				NINativeWin DLLWinLoader = new NINativeWin();
				// The local copy of response.sav goes to TEMP, else TMP, else the c: drive root.
				tmppath = DLLWinLoader.getEnvironmentVariable("TEMP");
				if( tmppath == null) tmppath = DLLWinLoader.getEnvironmentVariable("TMP");
				if( tmppath == null) tmppath = "c:";
				NetWareDos nwd = new NetWareDos(destServer, true);
				// Copies response.sav from the server's DOS current working path to the local temp
				// directory; a false return is handled like any other detection failure.
				if( !nwd.copyFromDos(nwd.getDosCurrentWorkingPath(), "response.sav", tmppath, "response.sav", -1)) 
				{
				    log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error5"));
				    wb2.dispose();
					MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
					int resultCode = mb.display();
					mb.dispose();
					if(resultCode == MessageBox.OK_BUTTON)
						ipNeeded = false;
					else 
						throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
					return;
				}
			} catch( InstallException e) {
				log.writeLogFile(this, 1, 2, e.getMessage());
				e.printStackTrace();
				wb2.dispose();
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int resultCode = mb.display();
				mb.dispose();
				if(resultCode == MessageBox.OK_BUTTON)
					ipNeeded = false;
				else 
					throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
				return;
			}

			//now we have the file on the local disk

			ResponseFile responseFile = new ResponseFile( tmppath + "\\response.sav" );            
			try {
				responseFile.initialize (false, false);
			} catch ( Exception e ) {
				log.writeLogFile(this, 1, 2, e.getMessage());
				e.printStackTrace();
				wb2.dispose();
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int resultCode = mb.display();
				mb.dispose();
				if(resultCode == MessageBox.OK_BUTTON)
					ipNeeded = false;
				else 
					throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
				return;
			}
		
			//we've got the file save object
			wb2.dispose();
			wb = new PleaseWaitBox(mf.getMessage("IPPleaseWait.Title"),
					mf.getMessage("IPConfiguring.wait1"));
			if( responseFile == null ) {
			    log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error5"));
			    wb.dispose();
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("IPConfigNode.CantDoIPTitle"), mf.getMessage("IPConfigNode.CantDoIPMessage"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int resultCode = mb.display();
				mb.dispose();
				if(resultCode == MessageBox.OK_BUTTON)
					ipNeeded = false;
				else 
					throw new InstallRuntimeException(mf.getMessage("IPConfigNode.genericIPError"));
				return;
			}
			System.out.println("Response file is non null");
			// Adapter sections are numbered from 1 and read until the first missing one, e.g.
			// sections 1 and 2 present and 3 missing give two cards; each card is created even if
			// none of its frames is IP.
			for(int j = 1; responseFile.getFirstEntry("NWI:Network Adapter "+ j) != null; j++) {
				System.out.println("found network adapter section");
				curcard = new IPCardStruct();
				cardvector.addElement(curcard);
				numcards++;
				// Frame Type k and Load Line k are read for k = 1, 2, … until the frame type is
				// null or empty.
				for(int k = 1; ; k++) {
					String frameType = responseFile.getString("NWI:Network Adapter "+j, "Frame Type " + k);
					String loadLine = responseFile.getString("NWI:Network Adapter "+j, "Load Line " + k);
					System.out.println("On frame type " + frameType);
					System.out.println("On load line " + loadLine);
			      
					if(frameType == null || frameType.equals("")) break;
					// Only ETHERNET_II, TOKEN-RING_SNAP and FDDI_SNAP frames with a non-empty load
					// line count as IP; both values are stored upper-cased, and a later matching
					// frame of the same adapter overwrites an earlier one.
					if((frameType.toUpperCase().equals("ETHERNET_II") || frameType.toUpperCase().equals("TOKEN-RING_SNAP") || frameType.toUpperCase().equals("FDDI_SNAP")) && (loadLine != null && !loadLine.equals(""))) {
						System.out.println("found IP frametype " + frameType + " load line is " + loadLine);
						curcard.loadline = loadLine.toUpperCase();
						curcard.frametype = frameType.toUpperCase();
					}
				}
			}
			// The NETINFO value is compared after lower-casing, so TRUE or True also select the
			// netinfo path; any other value or a missing entry leaves netinfo false.
			String yesno = responseFile.getString("NWI:NCF Load Line Info", "NETINFO");
			if(yesno != null && yesno.toLowerCase().equals("true")) {
				netinfo = true;
			}
			// Removes the local response.sav and the two copied modules; a failure here is only
			// logged.
			try {
				FileLocation fromLoc = new FileLocation(tmppath);
				fromLoc.validate(false, false);
				fromLoc.unlink("response.sav");
				FileLocation toLoc = new FileLocation (destServer + "\\SYS:\\system", new LoginPrompter(), new DiskPrompter());
				toLoc.validate(false, false);
				toLoc.unlink("nwihw.nlm");
				toLoc.unlink("hdetect.nlm");
			} catch (InstallException e) {
				log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error6"));
				e.printStackTrace();
				wb.dispose();
			}
			
			//if we shouldn't be using netinfo
			//then make sure the ncf object is open
			if (!netinfo) {
				// autoexec.ncf is opened only for the non-netinfo path; if opening fails the error
				// is ignored and ancf stays null.
				try {  
					if (ancf == null) 
						ancf = ConfigFile.open(destServer, "SYS:\\SYSTEM", "autoexec.ncf"); 
				} catch (InstallException e) {
					//I don't need this one right away
				}
			} 

		}
		
		// gotnodeconfig records whether the server already has a primary host name; when it does,
		// the host and DNS pages are not registered.
		boolean gotnodeconfig = false;
		try { 
			host=serverProxy.getPrimaryHostName(); 
			if(host != null) gotnodeconfig = true; 
		} catch (InstallException e) { 
			log.writeLogFile(this, 1, 2, mf.getMessage("IPConfigNode.error8"));
			e.printStackTrace();
			wb.dispose();
		} 

		try { 
			// When resolv.cfg cannot be opened dns stays null and neither domain nor nameservers
			// is read.
			dns = ConfigFile.open(destServer, "SYS:/ETC", "resolv.cfg");
		} catch (InstallException e) { 
			//I don't need this one right away so just punt it
		}   
		//see if domain is already set
		int currentline = 0; 
		// Finds the first domain line that is not a comment; currentline ends at -1 when every
		// match is a comment or none exists.
		if (dns != null && (currentline = ((ConfigFileEditor) dns).search("domain", currentline)) != -1) 
			while (((ConfigFileEditor) dns).isCommentLine(currentline)) {
				currentline = ((ConfigFileEditor) dns).search("domain", currentline+1);
				if (currentline == -1) {
					break; 
				 }
			}
		if(dns != null && currentline != -1) {
			String domainvalue = ((ConfigFileEditor) dns).readLine(currentline);
			// The value is the second whitespace token, e.g. "domain lab.local" gives "lab.local";
			// a bare "domain" line leaves domain unchanged.
			StringTokenizer tok = new StringTokenizer(domainvalue);
			if (tok.hasMoreTokens()) { 
			    tok.nextToken();
				if (tok.hasMoreTokens()) 
					domain = tok.nextToken();
			}  
			//collect the nameservers, at most three of them
			int startline = 0;
			int count = 1;
			StringBuffer nsbuf = new StringBuffer();
			// Walks the non-comment nameserver lines from the top; the loop ends only by closing
			// dns and setting it to null once no further line is found.
			while (dns != null) {
				int nsline = ((ConfigFileEditor) dns).search("nameserver", startline);
				if (nsline != -1) 
					while (((ConfigFileEditor) dns).isCommentLine(nsline)) {
						nsline = ((ConfigFileEditor) dns).search("nameserver", nsline+1);
						if (nsline == -1) break;
					}
				if (nsline == -1) {
					dns.close();
					dns = null;
					continue;
				}
				String nsvalue = ((ConfigFileEditor) dns).readLine(nsline);
				StringTokenizer nstok = new StringTokenizer(nsvalue);
				if (nstok.hasMoreTokens()) {
					nstok.nextToken();
					if (nstok.hasMoreTokens()) {
						if (count == 1) nsbuf.append(nstok.nextToken());
						if (count == 2) nsbuf.append(", " + nstok.nextToken());
						if (count == 3) nsbuf.append(", " + nstok.nextToken());
						count++;
					}
				}
				startline = nsline + 1;
			}
			nameservers = nsbuf.toString();
		}
		else if (dns != null) {
			// Without a domain line the file is closed and name servers are not collected.
			dns.close();
			dns = null;
		}

		// With prompting, the IP page is always shown and the host, DNS host and DNS pages follow
		// only when no host name exists yet; all are wizard-only.
		if (ipNeeded == true) {
			mppage = new IPConfigPage(this);
			if(promptprotocols) {
				System.out.println("Registering mpppage with pm");
				pm.addPanel(getIDName(), mppage);
				mppage.setDisplayableInWizard(true);
				mppage.setDisplayableInCustomize(false);
				if(!gotnodeconfig) {
					pm.addPanel(this.getIDName(), hostpage);
					hostpage.setDisplayableInWizard(true);
					hostpage.setDisplayableInCustomize(false);
					pm.addPanel(this.getIDName(), dnsHostPage);
					dnsHostPage.setDisplayableInWizard(true);
					dnsHostPage.setDisplayableInCustomize(false);
					pm.addPanel(this.getIDName(), dnspage);
					dnspage.setDisplayableInWizard(true);
					dnspage.setDisplayableInCustomize(false);
				}
			}
			else {
				// Without prompting, onNext is called directly and the IP page is registered only
				// when it returns false; the host name and DNS values are then pushed to the
				// server immediately.
				if(!mppage.onNext()) {
				   pm.addPanel(getIDName(),mppage);	
				}
				setHostName();
				saveDNSInfo();
			}//if we should not prompt
		}
		wb.dispose();
	}//register panels
    
	/**
	 * Closes the proxy opened by registerSettingsPanels for destServer; nothing is done if no
	 * destination server was resolved.
	 */
	public void applySettings()
	{
	  //unlock the server proxy
		if (destServer != null)
			ServerProxy.close(destServer);
	}
    
	/**
	 * Replaces every host entry on the server with a single entry for the first IP address the
	 * server reports, so any earlier entries are lost. A non-zero result from setHostEntry or any
	 * InstallException is logged and turned into InstallRuntimeException.
	 */
	public void setHostName()
	{
		int result = -1;
 		String[] tokens =  new String[1];

		// Without a host name the entries are left as they are.
		if (host == null)
			return;
		try { 
			serverProxy.removeAllHostEntries(); 
			Vector ipaddrs = new Vector();
			Vector protr = new Vector();
			serverProxy.getIPAddresses(ipaddrs, protr);
			// With a domain the entry is fully qualified, e.g. host "fs1" and domain "lab.local"
			// give "fs1.lab.local".
			if (domain != null) 
				result = serverProxy.setHostEntry((String)ipaddrs.elementAt(0), host + "." + domain, true);
			else 
				result = serverProxy.setHostEntry((String) ipaddrs.elementAt(0), host, true); 
 
			if (result != 0) 
			{
				System.out.println("Error setting host name");
				//we got an error while trying to update the server
				if (result != 0)
				{
					tokens[0] = Integer.toString(result);
					log.writeLogFile(this, 1, 3, mf.getMessage("IPConfigNode.error7", tokens));
					throw new InstallRuntimeException ( mf.getMessage("IPConfigNode.error7", tokens));
				}
			}
		} catch(InstallException e) {
			  log.writeLogFile(this, 1, 3, e.getMessage());
			  e.printStackTrace();
              throw new InstallRuntimeException(mf.getMessage("IPConfigNode.error9") );
		} 
	}

	/**
	 * Asks the server for its current primary host name; an InstallException is logged and
	 * rethrown as InstallRuntimeException.
	 */
	public String getPrimaryHostName()
	{
		try { 
		    return serverProxy.getPrimaryHostName();
		} catch (InstallException e) {
			log.writeLogFile(this, 1, 3, e.getMessage());
			e.printStackTrace();
			throw new InstallRuntimeException(mf.getMessage("IPConfigNode.error9"));
		}
	}

	/**
	 * Writes domain and name servers to SYS:/ETC/resolv.cfg, returning quietly if the file cannot
	 * be opened. The domain line goes first, as a bare "domain" when none is set, then one
	 * nameserver line per token of nameservers.
	 */
	public void saveDNSInfo()
	{ 
		// the resolv.cfg is written out again as a whole
		try { 
			dns = ConfigFile.open(destServer, "SYS:/ETC", "resolv.cfg", true);
		} catch (InstallException e) {
			//we'll continue without it
			return;
		}
		if(domain != null)
			((ConfigFileEditor)dns).insertLine("domain " + domain, 0);
		else 
			((ConfigFileEditor) dns).insertLine("domain", 0);
			StringTokenizer tok = new StringTokenizer(nameservers == null ? "" : nameservers, "\r\n\t, ");
			int lineno = 1;
			while (tok.hasMoreElements())
			{
				((ConfigFileEditor) dns).insertLine("nameserver " + tok.nextToken(), lineno);
				lineno++;
			}
		// close the file when we're done
		dns.close(); 
	}

	/**
	 * Overrides the install's TCPIP and DNS sections with the values gathered here and applies the
	 * bindings on the server. Work is done only when deleting the NWI:TCPIP section succeeds;
	 * otherwise an error is logged and thrown. Cards are bound from last to first, and the hosts
	 * file is updated afterwards.
	 */
	public void saveSettingsToResponseFile()
	{

		int currentline = -1;
		int loadline = 0;
		
		super.saveSettingsToResponseFile();
		//if there aren't any cards requring IP then don't do anything
		if(ipNeeded == false) return;
        
		ResponseFile responseFile = Driver.getInstance().getResponseFile();
			
		
		//first delete the stuff that was specified as part
		//of the installation. The intent of this procedure is
		//to completely override what was in the response file
		if (responseFile.deleteSection("NWI:TCPIP", false)) {
			responseFile.deleteSection("NWI:DNS", false);
		    responseFile.putString("NWI:PROTOCOLS", "Prompt", "false");
			// Entries are numbered over enabled cards only, e.g. with card 0 disabled and cards 1
			// and 2 enabled, card 1 is written as number 1 and card 2 as number 2.
			int counter = 1;
			for (int j = 0; j < numcards; j++) {
				curcard = (IPCardStruct) cardvector.elementAt(j);
				if (curcard.isEnabled()) {
					responseFile.putString("NWI:TCPIP", "Logical Name " + counter, curcard.getLogicalName());
					responseFile.putString("NWI:TCPIP", "IP Address " + counter, curcard.ipaddr);
					responseFile.putString("NWI:TCPIP", "Subnet Mask " + counter, curcard.mask);
					if (curcard.gateway != null && !curcard.gateway.equals("")) 
						responseFile.putString("NWI:TCPIP", "Gateway " + counter, curcard.gateway);
					if (curcard.oldlogicalname != null && !curcard.oldlogicalname.equals("")) 
						responseFile.putString("NWI:TCPIP", "Old Logical Name " + counter, curcard.oldlogicalname);

				counter++;
				}
			}
			responseFile.putString("NWI:DNS", "Prompt", "false");
			// Host is written when non-empty; Domain and Nameservers are written only together and
			// only with a non-empty domain.
			if (host != null && !host.equals("")) {     
				responseFile.putString("NWI:DNS", "Host", host);
			}
			if (domain != null && !domain.equals("")) { 
				responseFile.putString("NWI:DNS", "Domain", domain);
				responseFile.putString("NWI:DNS", "Nameservers", nameservers == null ? "" : nameservers);
			}

			ipadded = false;

			// Netinfo path: each enabled, changeable card gets a logical board and an IP binding
			// through the proxy, and any error from these two steps aborts the install.
			if(netinfo) {
				int netinforesult, bindresult;
				netinforesult = 0;
				if(numcards > 0) {
				for (int j = numcards - 1; j >= 0 ; j--) {
					curcard = (IPCardStruct) cardvector.elementAt(j);
					if(curcard.isEnabled() && curcard.isChangeable()) {
						try {
							netinforesult = serverProxy.addLogicalBoard(
							CONFIGPATH, curcard.getName(), curcard.loadline);					
						} catch (InstallException e) { 
							System.out.println("Exception thrown: " + e.getMessage());
							netinforesult = -1; 
						}
						// Zero and -13 are both accepted from addLogicalBoard; any other value, or
						// -1 from an exception, is fatal.
						if(netinforesult != 0 && netinforesult != -13) {
							String tokens[] = new String[2];
							tokens[0] = curcard.getLogicalName();
							tokens[1] = Integer.toString(netinforesult);
							log.writeLogFile(this, 1, 3, mf.getMessage("NWIProtocols.addcarderror", tokens));
							throw new InstallRuntimeException(mf.getMessage("NWIProtocols.addcarderror", tokens));
						}
						//1.2 if no gateway, pass empty string
						if(curcard.gateway == null) curcard.gateway = "";
						// bindIP returns the bind line text, kept in curcard.bindline before
						// returnedBindLine is reused for the getBind result.
						try {
							returnedBindLine = serverProxy.bindIP(curcard.getLogicalName(),curcard.ipaddr, curcard.mask, curcard.gateway, MAXBINDLINESIZE);
						} catch (InstallException e) {
							String stoken[] = new String[1];
							stoken[0] = curcard.getLogicalName();
							log.writeLogFile(this, 1, 3, mf.getMessage("NWIProtMainPage.biperror", stoken));
							throw new InstallRuntimeException(mf.getMessage("NWIProtMainPage.biperror", stoken));
						}
						curcard.setBound(true);
						//1.3 see if the bind line exists already
						curcard.bindline = returnedBindLine;
						try {
							// A readable bind line means one already exists; only when getBind
							// throws is the bind line added with the IP address as its comment.
							returnedBindLine = serverProxy.getBind(CONFIGPATH,"TCPIP",curcard.getLogicalName(),MAXBINDLINESIZE);
						} catch (InstallException e ) {
							//no bind line could be read, so add it
							try {
								bindresult = serverProxy.addBindWithComment(CONFIGPATH, "TCPIP", curcard.bindline, curcard.ipaddr);
							} catch (InstallException x) {
								System.out.println("Exception thrown: " + x.getMessage());
								bindresult = -1; 
							}
							if(bindresult != 0) {
								String[] tokens = new String[2];
								tokens[0] = curcard.getLogicalName();
								tokens[1] = Integer.toString(bindresult);
								log.writeLogFile(this, 1, 3, mf.getMessage("NWIProtocols.addbinderror", tokens));
								throw new InstallRuntimeException(mf.getMessage("NWIProtocols.addbinderror", tokens));
							}
						}
					}
				}
				}//if we have cards
				
				// ipadded becomes true if at least one card is enabled, whether or not it was
				// changeable.
				for (int j = numcards - 1; j >= 0; j--) { 
					curcard = (IPCardStruct) cardvector.elementAt(j);
					if (curcard.isEnabled()) {
						ipadded = true;
					}
				}
				if (ipadded) { 
					// The token starts empty and each returned command becomes the token for the
					// next call, walking the TCPIP commands until one is found or the call throws.
					String token = new String();
					{
						boolean foundtcp = false;
						String cmd = "LOAD TCPIP";
						int err = 0;
						do {
							try { 
								returnedProtLine = serverProxy.getNextProtocolCommand
								(CONFIGPATH, "TCPIP", token, MAXPROTLINESIZE);
							} catch (InstallException e) {
								err = -1; 
							}
							if(err != 0) break;
							token = new String(returnedProtLine);
							// Case-insensitive prefix test, so "load tcpip rip=no" also counts as
							// the load command.
							foundtcp = returnedProtLine.regionMatches(true, 0, cmd, 0, cmd.length());
						}
						while (!foundtcp);
						if (!foundtcp) {
							try { //add the line but ignore the error if there is one
								serverProxy.addProtocolCommand(CONFIGPATH, 
							"TCPIP", TCPIPLOAD);
							} catch ( InstallException e ) {
								//if there's an error just continue
								System.out.println("Exception thrown: " + e.getMessage());
							}	
						}// if tcpip load command was not found
					}
					// Errors here and from addProtocolCommand are only printed, so a missing
					// status change does not stop the install.
					try { //now make sure the status is set to enabled
						serverProxy.setProtocolStatus(CONFIGPATH,
					 	"TCPIP", IL_STATUS_ENABLED);
					} catch ( InstallException e ) {
						System.out.println("Exception thrown: " + e.getMessage());
					} 
				}
			}
			else {// netinfo isn't supported instead manipulate the autoexec.ncf file
				// Non-netinfo path: autoexec.ncf is edited in place, and ancf from
				// registerSettingsPanels must be open here.
				if(numcards > 0) {
				for (int i = numcards - 1; i >= 0; i--) { 
					curcard = (IPCardStruct) cardvector.elementAt(i);
					if(curcard.isEnabled() && curcard.isChangeable()) {
					//1.0 If needed, insert tcpip load at end of ipx load command
					String[] set = new String[] { "load", "tcpip" };
					// When no LOAD TCPIP line exists, the anchor is the serverid line, else the
					// ipx internal net line; LOAD TCPIP is inserted after it, or after a directly
					// following "LOAD ODINEB.NLM" line, and no anchor is fatal.
					if ((loadline = ((ConfigFileEditor) ancf).search(set, 0, true)) == -1) { 
						set = new String[] { "serverid" };   
						if ((loadline = ((ConfigFileEditor) ancf).search(set, 0, true)) == -1) { 
							set = new String[] { "ipx", "internal", "net" };  
							loadline = ((ConfigFileEditor) ancf).search(set, 0, true); 
						}
						if (loadline != -1) { 
							//if the line below this has an ODINEB, insert this line after that
							String temps = ((ConfigFileEditor) ancf).readLine(loadline + 1);
							if (temps != null) { 
							    if(temps.equals("LOAD ODINEB.NLM")) loadline++;
							}
							((ConfigFileEditor) ancf).insertLine("LOAD TCPIP", loadline + 1);
						}
						else {
							throw new InstallRuntimeException(mf.getMessage("NWIProtMainPage.autoexecerror"));
						}
					}//if we had to insert the tcpip load line

						// Finds the card's load line, skipping matches that are comment lines.
						currentline = ((ConfigFileEditor) ancf).search(curcard.loadline, 0);
						if (currentline != -1) 
						while (((ConfigFileEditor) ancf).isCommentLine(currentline)) {
							currentline = ((ConfigFileEditor) ancf).search(curcard.loadline, currentline+1);
							if (currentline == -1) break;
						 }
						//if we couldn't get to the line it doesn't exist yet
						if(currentline == -1) {
							set = new String[] { "load", "tcpip" };
							currentline = ((ConfigFileEditor) ancf).search(set, 0, true);
							if(currentline == -1) { //it's got to be in there!
								throw new InstallRuntimeException(mf.getMessage("NWIProtMainPage.autoexecerror2"));
							}
							((ConfigFileEditor) ancf).insertLine(curcard.loadline, currentline+1);
							loadline = currentline + 2;//set the lineno for the bind line
						}
						else loadline = currentline + 1;
				
						//1.2 if no gateway, pass empty string
						if(curcard.gateway == null) curcard.gateway = "";
					  //1.3 bind the protocol to the card
						try {
						returnedBindLine = serverProxy.bindIP(curcard.getLogicalName(),curcard.ipaddr, curcard.mask, curcard.gateway, MAXBINDLINESIZE);
						} catch (InstallException e) {
							String stoken[] = new String[1];
							stoken[0] = curcard.getLogicalName();
							log.writeLogFile(this, 1, 3, mf.getMessage("NWIProtMainPage.biperror", stoken));
							throw new InstallRuntimeException(mf.getMessage("NWIProtMainPage.biperror", stoken));
						}
						//1.4 Insert appropriate Bind TCPIP line into autoexec.ncf
						//This Bind IP line needs to be inserted at the loadline
						curcard.bindline = returnedBindLine;
						// The bind line is inserted only when no non-comment copy of it exists
						// already.
						currentline = ((ConfigFileEditor) ancf).search(curcard.bindline, 0);
						if (currentline != -1) 
							while (((ConfigFileEditor) ancf).isCommentLine(currentline)) {
								currentline = ((ConfigFileEditor) ancf).search(curcard.bindline, currentline+1);
								if (currentline == -1) break;
								}

						if (currentline == -1) {
							((ConfigFileEditor) ancf).insertLine(curcard.bindline, loadline);
						}
						curcard.setBound(true);
					}
				}//for all cards
				}//if we have cards
			}
			// Recomputed here so that both paths set ipadded before the hosts file step.
			for (int j = numcards - 1; j >= 0; j--) { 
				curcard = (IPCardStruct) cardvector.elementAt(j);
				if (curcard.isEnabled()) {
					ipadded = true;
				}
			}
			if (ipadded) {
			// Scans from the last card for one marked bound; its address goes into the hosts file.
			int i = numcards -1;
			for(; i >= 0; i--) {
				curcard = (IPCardStruct) cardvector.elementAt(i);
				if(curcard.isBound()) 
					break;
			}

			//2.0 add the name to the hosts file if it's not already present

			try { 
				// If the hosts file cannot be opened it is opened again with the extra true
				// argument; a second failure is fatal.
				hosts = ConfigFile.open(destServer, "SYS:/ETC", "hosts");
			} catch (InstallException e) { 
				//we don't really need to know if the file isn't there
				//we can just add it
				try {
					hosts = ConfigFile.open(destServer, "SYS:/ETC", "hosts", true);
				} catch (InstallException x) {
					throw new InstallRuntimeException(x.getMessage());
				}
			}
        
			// Looks for the first non-comment line that mentions the server name.
			currentline = ((ConfigFileEditor) hosts).search(destServer , 0);
			if (currentline != -1) 
				while (((ConfigFileEditor) hosts).isCommentLine(currentline)) {
					currentline = ((ConfigFileEditor) hosts).search(destServer,currentline+1);
					if (currentline == -1) break;
				}           
			String tmphost = null;
			try { 
			tmphost = serverProxy.getPrimaryHostName();   //get the host if there is one
			} catch (InstallException e) { }
			if (currentline == -1) { 
				// not found, insert at end
				if(tmphost != null)
					hosts.insertLine(curcard.ipaddr + "   " + tmphost + "  " + destServer,"END");
				else 	 
					hosts.insertLine(curcard.ipaddr + "   " + destServer, "END");
			} else {
				if(tmphost != null)             //rewrite the line if it is there
					((ConfigFileEditor) hosts).writeLine(curcard.ipaddr + "   " + tmphost + "  " + destServer, currentline);
				else
				((ConfigFileEditor) hosts).writeLine(curcard.ipaddr + "   "+destServer, currentline);
			}
			hosts.close();
			}//if(ipadded is true)
			// signal the completion
			if (!netinfo)
				ancf.close();
		} else {
				// Reached when NWI:TCPIP could not be deleted from the response file.
				log.writeLogFile(this, 1, 3, mf.getMessage("NWIProtocols.norferror"));
				throw new InstallRuntimeException(mf.getMessage("NWIProtocols.norferror"));
		}
	}
     
	/**
	 * Runs myinitialize only once per instance lifetime, or again after deserialization clears
	 * initialized.
	 */
	public void initialize()
	{
		if(!initialized) 
			myinitialize();
	}
    
    
	/**
	 * Delegates to the superclass; being transient, the fields here get no special handling.
	 */
	public Object clone() throws CloneNotSupportedException {
   
	 	return super.clone();
	}
    
	public String stringToText(String value) {
		if (value != null) {
	
			StringTokenizer st = new StringTokenizer(value , "\r\n\t, ");      
		
			StringBuffer sb = new StringBuffer();
			String separator = System.getProperty("line.separator");      
			while (st.hasMoreElements()) { 
				sb.append(st.nextToken());
				if (st.hasMoreElements()) sb.append(separator);
			}
			return ( sb.toString() ); 
		}
		else return ( new String("") ); 
	}

	/**
	 * Returns 0 when valid, otherwise a code naming the first failed check: 1 null address, 22
	 * null mask, 2–6 address format, 7–11 gateway, 12–16 mask format, 14 class rule, 17 all-ones
	 * mask, 18 non-contiguous mask, 19 and 20 host part all zeros or all ones, 21 duplicate
	 * address. With maskclass true, only the address is checked.
	 */
	public static int validateIP(String ipaddr, String mask, String gateway, boolean maskclass)
	{
	    /*This method should be used outside the mppage instance when real time*/
	    /*checking of the mask is not needed*/
	    int maskv = 0, maskva =0, nummask = 0;
	    int ipvalue = 0;
	    if(ipaddr == null) return(1);
	    
		if(maskclass == false && mask == null) return(22);
	    
	    StringTokenizer ipt = new StringTokenizer(ipaddr, ".");
	    for(int i=0; i < 4; i++ )
		{
		    if(ipt.hasMoreElements() == true)
			{
			    String tmpv = ipt.nextToken();
			    int tmpvi = 0;
			    try
				{
					tmpvi = Integer.parseInt(tmpv);
				} catch (NumberFormatException e) {
					return(2);
				}          
			    if(i == 0)
				{
					// The first octet must be 1–223 and not 127; it also sets the class, 1 below
					// 127, 2 below 192, else 3, which decides how many leading mask octets must be
					// 255.
					if((tmpvi < 1)
				   || (tmpvi > 223) || (tmpvi == 127))
					{
				    	return(3);
					}
			    	else {
						ipvalue = tmpvi << 24;
						if (tmpvi < 127)
							nummask = 1;
						else 
							if (tmpvi < 192) 
								nummask = 2;
							else
								nummask = 3;
			    				}
				}
			    else
				if((tmpvi < 0) || (tmpvi > 255))
		    	{
		        	return(4);
		    	}
			    if(i==1) ipvalue = ipvalue + (tmpvi << 16);
			    if(i==2) ipvalue = ipvalue + (tmpvi << 8);
			    if(i==3) ipvalue = ipvalue + tmpvi;
			}
		    else return (5);
		}
	    
	    /*If there're leftover tokens, it's bad*/
	    if(ipt.hasMoreElements() == true) return(6);
	    if(!(maskclass))
		{
		    // A gateway is optional; when present it must have exactly four numeric octets, the
		    // first 1–224 and not 127.
		    if (gateway != null && !gateway.equals("")) {
		    StringTokenizer gatewaytok = new StringTokenizer(gateway, ".");
		    for (int i = 0; i < 4; i++) {
			if (gatewaytok.hasMoreElements()) {
			    String tmpv = gatewaytok.nextToken();
			    int tmpvi = 0;
			    try {
				tmpvi = Integer.parseInt(tmpv);
			    } catch (NumberFormatException e) {
				return (7);
			    }
			    if (i == 0) {
				if (tmpvi < 1 || tmpvi > 224 || tmpvi == 127)
				    return (8);
			    } else {
				if (tmpvi < 0 || tmpvi > 255)
				    return (9);
			    } 
			} else {
			    return (10);
			}
		    }
		    if(gatewaytok.hasMoreElements())
			return (11);
		    }
		    StringTokenizer maskat = new StringTokenizer(mask, ".");
	        for(int i = 0; i < 4; i++)
		    {
				if(maskat.hasMoreElements() == true)
		    	{
		        	String tmpv = maskat.nextToken();
					int tmpvi = 0;
			 		try {    
	    	    		tmpvi = Integer.parseInt(tmpv);
		    		} catch (NumberFormatException e) { 
						return(12);
		    		}
		    		if(tmpvi < 0 || tmpvi  > 255)
					{
			    		return(13);
					}
					else
					{
			    		if(i == 0)
						{
					    	if (tmpvi != 255)
								return(14);
                            else maskv = tmpvi << 24;
						}
			    		if(i == 1)
						{
			    			if((nummask != 1) && (tmpvi != 255))
							return(14);
			    			else maskv = maskv + (tmpvi << 16);
						}
			    		if(i == 2)
						{
							if((nummask == 3) && (tmpvi != 255))
								return(14);
							else maskv = maskv + (tmpvi << 8);
						}
						if(i == 3) maskv = maskv + tmpvi;
					}
		    	}
				else return(15);
		    }
	        
		    if(maskat.hasMoreElements() == true) return(16);
			if(maskv == -1) return(17);
			int numtobe = 0;
			//find the highest bit that is not set in the mask
			for(numtobe = 31; numtobe >= 0; numtobe--) {
				if((maskv & (1 << numtobe)) == 0) {
					break;
				}
			}
			maskva = maskv << (31 - numtobe); //this will be zero if the 1's and zero's do not match up correctly.
			if(maskva != 0) return(18);
			// numtobe now holds the count of leading one bits in the mask, 8 for 255.0.0.0.
			numtobe = 31 - numtobe;
			int targetv = (ipvalue & (~maskv));
			// targetv is the host part of the address; zero means a network address such as
			// 10.0.0.0.
			if(targetv == 0) return(19);
			for(int k = 0; k < numtobe; k++) targetv = (targetv << 1) + 1;
			if(targetv == -1) return(20);  
			//make sure this IP Address isn't used by more than one enabled card
			int matches = 0;
			// One enabled card with this address is allowed; a second match among the enabled
			// cards returns 21.
			for (int k = 0; k < numcards; k++) {
				IPCardStruct wcurcard = (IPCardStruct) cardvector.elementAt(k); 
				if(wcurcard.isEnabled() && ipaddr.equals(wcurcard.ipaddr) && ++matches > 1) {
					return (21);
				}
			}
			return(0);
		}//if maskclass is false
		else
		{ 
			return(0);
		}
    }//validateIP()

	//make sure to default some of the member variables
	public void postRead(){
	 // Called after deserialization so that both pages are prompted, since the transient prompt
	 // flags would otherwise read back false.
	 this.promptprotocols = true;
	 this.promptDNS = true;	
	}

	// restore the defaults after deserialization
	private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException, ProfileException
	{
		// Restores the serialized state, then postRead resets the prompt flags.
		in.defaultReadObject();
		postRead();
	}
}
