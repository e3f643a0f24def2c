/*
 * Wizard panel where the user picks the server to upgrade, either by choosing from a list of
 * servers found through JNDI or by typing a name. The constructor fills the list once through
 * findServers, and selecting an entry copies its name into the text field through valueChanged.
 * onTop loads the text field from the node's destination location on the first display after
 * construction, onNext or onCancel. onNext checks the field and stores it upper-cased.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NoInitialContextException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DestinationServerUI extends PropertyPanel implements ListSelectionListener {

	Font font;
	JTextField servertf;
	JLabel availprompt;
	JLabel serverprompt;
	RemoteUpgradeNode node;
	PropertiesMsgFile mf;
	String panelc;
	String boxc;
	InstallLocale displayLocale;
	InstallLog log;
	private DescriptionPanel box;
	private boolean initialized = false;
	private JList serverlist;
	private JScrollPane scrollpane;
	/**
	 * Holds the String names shown in the list, which ServerListRenderer casts to String.
	 */
	private Vector servervec;
  private ServerListRenderer renderer;

  DestinationServerUI(RemoteUpgradeNode node)
  {
    // create panel
    super("", "", "destLocation");
    displayLocale = new InstallLocale();
    mf = new PropertiesMsgFile(displayLocale, "RUMsg", null);
    setTitle(mf.getMessage("DestinationServer.title"));
    this.node = node;
    log = Driver.getInstance().getLogFile();
    panelc = mf.getMessage("DestinationServer.panelc");
    boxc = mf.getMessage("DestinationServer.boxc");

    font = new ToolKit().getFont();
    this.setFont(font);
    this.setLayout(new XmFormLayout(panelc));

    // create the destination box and its layout manager
    this.box = new DescriptionPanel(mf.getMessage("DestinationServer.Destination"));
    this.box.setLayout(new XmFormLayout(boxc));

    // create the components
    MultiLineLabel destinationprompt;
    destinationprompt = new MultiLineLabel(mf.getMessage("DestinationServer.prompt"));
    destinationprompt.setFont(font);
    this.serverprompt = new JLabel(mf.getMessage("DestinationServer.Server"));
    this.serverprompt.setFont(font);
    this.serverlist = new JList();
    this.availprompt = new JLabel(mf.getMessage("DestinationServer.Available"));
    this.availprompt.setFont(font);
    this.servertf = new JTextField(15);

    // Populate list of servers
    this.findServers();
    
    this.renderer = new ServerListRenderer();
    serverlist.setListData(this.servervec);
    serverlist.setCellRenderer(this.renderer);
    scrollpane = new JScrollPane(serverlist);
    
    // Add components to Panel
    this.box.add("APrompt", this.availprompt);
    this.box.add("ServerList", scrollpane);
    this.box.add("ServerPrompt", this.serverprompt);
    this.box.add("Servertf", this.servertf);
    this.add("Title", destinationprompt);
    this.add("Box", this.box);

    // Add the listeners for list
    serverlist.addListSelectionListener(this);

  }
  
  public boolean onNext()
  {
  	boolean result = true;
  	// A null or empty field keeps the wizard on this panel by returning false after the error box;
  	// any other text is stored upper-cased, so typing fs1 stores FS1.
  	if (servertf.getText() != null && !servertf.getText().equals(""))
  	{
  		node.setDestLocation(servertf.getText().toUpperCase());
      initialized = false;
      Driver.getInstance().getPM().setBackEnabled(true);
  		result = true;
  	}
  	else
  	{
  		new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("DestinationServer.title"), mf.getMessage("DestinationServer.Error"));
  		result = false;
  	}
  	return result;
  }

	public boolean onCancel()
  {
    initialized = false;
    return true;
  }

	public void onTop(boolean forward)
	{
		if (initialized == false)
		{
			// Help is turned off on first display; the panel was built with an empty help file
			// name.
			Driver.getInstance().getPM().setHelpEnabled(false);
			servertf.setText(node.getDestLocation());
			initialized = true;
                        servertf.requestFocus();
		}
		servertf.requestFocus();
	}

  /**
   * Lists the names bound under Servers in a NetWare JNDI context. If no initial context can be
   * created, the whole lookup is tried once more. Any other failure, or a second failure, is only
   * printed, leaving servervec with whatever names were added so far, possibly none.
   */
  public void findServers()
  {
  	servervec = new Vector();

		Properties env = new Properties();
		// The factory class names the NetWare JNDI provider, which has to be loadable for
		// InitialDirContext to succeed.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nw.NetWareInitialContextFactory");
		try {
		  DirContext ictx = new InitialDirContext(env);
		  Context servers = (Context) ictx.lookup("Servers");
      NamingEnumeration list = servers.list("");
			while (list.hasMoreElements())
			{
      	NameClassPair elem = (NameClassPair)list.nextElement();
				servervec.addElement(elem.getName());
			}
		}
		catch(NoInitialContextException e)
		{
			// try the lookup once more
			try
			{
				DirContext ictx = new InitialDirContext(env);
				Context servers = (Context) ictx.lookup("Servers");
      	NamingEnumeration list = servers.list("");
				while (list.hasMoreElements())
				{
      		NameClassPair elem = (NameClassPair)list.nextElement();
					servervec.addElement(elem.getName());
				}
			}
			catch(Exception el)
			{
				el.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
  }
  
  /**
   * Only selections from serverlist are copied into the text field, which the user can still edit
   * before pressing Next.
   */
  public void valueChanged(ListSelectionEvent event)
  {
		if (event.getSource() == serverlist)
			servertf.setText((String)serverlist.getSelectedValue());
  }
}
