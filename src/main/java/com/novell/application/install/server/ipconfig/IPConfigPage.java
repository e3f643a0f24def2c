/*
 * Builds a wizard page whose tree shows the server as the root and one child node per network
 * card, and which swaps the right-hand panel to match the selected node. On Next it binds or
 * unbinds IP on each card through the server proxy. The constructor builds the tree from the
 * IPConfigNode's cards. onTop fills each card's fields from its stored values whenever the
 * initialized flag is clear. onNext copies the fields back, unbinds disabled changeable cards,
 * validates and binds enabled ones, then chooses which host and DNS pages the wizard shows. onNext
 * and onCancel clear initialized so that the next onTop reloads the fields.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.ui.NITreeCellRenderer;
import com.novell.application.install.ui.NITreeData;
import com.novell.application.install.ui.NITreeNode;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class IPConfigPage extends PropertyPanel implements KeyListener, TreeSelectionListener
{
    /**
     * Passed as the second argument of serverProxy.isFrameBound after each successful bind.
     */
    public final static int IP = 2;
    private ZipImage zipimg;
	Image nicImage;
	Image compImage;
	ImageIcon nicImageIcon;
	JTree tree;
	JScrollPane treeScroll;
	DefaultTreeModel model;
	NITreeCellRenderer renderer;
	NITreeData ndata;
	NITreeNode compnode;
	NITreeNode temp;
	/**
	 * Node whose panel innerpanel currently holds; valueChanged compares against it so that
	 * reselecting the same node does not rebuild the panel.
	 */
	NITreeNode slastnode;
	NITreeNode dlastnode;
	/**
	 * Recomputed by each onNext call; true once any card ends the loop both bound and enabled.
	 */
	boolean somethingbound = false;
	boolean goingback = false;
    PropertiesMsgFile mf;
    IPConfigNode nwip;
    IPCardStruct curcard;
	JCheckBox cb;
	JPanel masterpanel;
	JPanel innerpanel;
	JPanel helppanel;
	MultiLineLabel label;
	MultiLineLabel intro;
	DescriptionPanel treeBox;
	DescriptionPanel helptitle;
	/**
	 * Shared loop counter; the constructor, onNext and onTop each reset it to 0 before walking
	 * nwip.cardvector.
	 */
	int cardIndex;
	int unusedIndex;

	String constraints; // constraints for the main panel
	String titlec; // constraints for the title and description panels
	String panelc; // constraints for the content panel
	String name;

	InstallLocale displayLocale;
	JDialog dlg;
	JDialog iddlg;

	JCheckBox[] cbarray;

	FeButton okbutton;
	FeButton idokbutton;
	
	int count;
	String defaultToolTip;
	String[] conflictserver;
	Random rand;
	
	Font font; // the font to be used for all the panel 
	/**
	 * Flag that indicates if this page has been initialized.
	 */
	private boolean initialized = false;
	

	IPConfigPage(IPConfigNode nwip)
	{
		super("","","protmain");
		this.nwip = nwip;
		zipimg = new ZipImage();
		nicImage = zipimg.getImage(this.getClass(),"nic.gif");
		nicImageIcon = new ImageIcon(nicImage);
		compImage = zipimg.getImage(this.getClass(),"serv16.gif");
		displayLocale = new InstallLocale();
		mf =  new PropertiesMsgFile(displayLocale, "IPConfigMsg", null);

		setTitle(mf.getMessage("NWIProtMainPage.title"));
		constraints = mf.getMessage("NWIProtMainPage.constraints");
		
		font = new ToolKit().getFont();
		setFont(font); 
		
		setLayout(new XmFormLayout(constraints));
		innerpanel = new JPanel();
		innerpanel.setLayout(new BorderLayout());

		titlec = mf.getMessage("NWIProtocols.titlec");
		panelc = mf.getMessage("NWIProtocols.panelc");
		defaultToolTip = mf.getMessage("NWIProtocols.DefaultToolTip");
		
		intro = new MultiLineLabel(mf.getMessage("NWIProtMainPage.intro"));
		intro.setFont(font);
		add("Intro", intro);

		helppanel = new JPanel();
		helppanel.setLayout(new XmFormLayout(panelc));
		helptitle = new DescriptionPanel(mf.getMessage("NWIProtMainPage.desctitle"));
		helptitle.setLayout(new XmFormLayout(titlec));
		label = new MultiLineLabel(mf.getMessage("NWIProtMainPage.desc"));
		label.setFont(font);
		helppanel.add("Title", helptitle);
		helptitle.add("Label", label);
		
        tree		= new JTree();
		// A JTree shows the renderer's per-node tooltips only after it is registered with the
		// shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.addTreeSelectionListener(this);
		tree.addKeyListener(this);

		treeScroll	= new JScrollPane(tree);
		renderer = new NITreeCellRenderer();

		name = mf.getMessage("NWIProtMainPage.compname");
		// The root's user data is the help panel, so selecting the root shows the page description
		// instead of a card panel.
		compnode = makeTreeNode(name, new ImageIcon(compImage));
		setUserData(compnode,helppanel);
		ndata = (NITreeData) compnode.getUserObject();
		ndata.setToolTip(defaultToolTip);
		model = new DefaultTreeModel(compnode);
		tree.setModel(model);
		tree.setCellRenderer(renderer);
		tree.putClientProperty("JTree.lineStyle","Angled");

		if (nwip.numcards > 0)
		{
			cardIndex = 0;
			while (cardIndex < nwip.numcards)
			{
				// Each card node carries its IPCardStruct as user data, and its tooltip is the
				// card's slot.
				curcard = (IPCardStruct) nwip.cardvector.elementAt(cardIndex);
				temp = makeTreeNode(curcard.getName(),
									nicImageIcon);
				ndata = (NITreeData) temp.getUserObject();
				setUserData(temp,curcard);
				ndata.setToolTip(getToolTipCaption(temp));
				addTreeNode(compnode,temp);

				// A card that cannot be changed but is enabled gets its checkbox disabled;
				// onNext's bind branch requires enabledcb.isEnabled(), and onTop locks that card's
				// fields.
				if (!curcard.isChangeable())
				{
					if (curcard.isEnabled())
					{
						// Cannot be changed.
						curcard.enabledcb.setEnabled(false);
					}
				}
				cardIndex++;
			}
			// Expanding the root puts the cards at rows 1 and below, which onTop relies on when it
			// picks row 1.
			tree.expandRow(0); 
		}
		
		treeBox = new DescriptionPanel(mf.getMessage("NWIProtMainPage.treeheading"));
		treeBox.setLayout(new XmFormLayout(titlec));
		treeBox.add("Label", treeScroll);
		add("Tree", treeBox);

		add("Panel", innerpanel);
	}

	public boolean onNext()
	{
        int		answer  = -1;
		boolean		prevboundcard;

        somethingbound = false;
		prevboundcard = false;
		requestFocus();
		// Only when protocols are prompted, the checkbox and text fields are copied into the card,
		// with saveOrigInfo called before ipaddr, mask and gateway are overwritten.
		if ((nwip.numcards > 0) && nwip.promptprotocols)
		{
			// Save info on all cards.
			cardIndex = 0;
			while (cardIndex < nwip.numcards)
			{
				curcard = (IPCardStruct) nwip.cardvector.elementAt(cardIndex);

				curcard.enabled = curcard.enabledcb.isSelected();
				curcard.saveOrigInfo();
				
				curcard.ipaddr  = curcard.ipaddrtf.getText(); 
				curcard.mask    = curcard.masktf.getText(); 
				curcard.gateway = curcard.gatewaytf.getText();
				cardIndex++;
			}
		}
		InstallLog log = Driver.getInstance().getLogFile();

		// Both flags are rebuilt from scratch by the card loop below.
		nwip.bindip = false;
		nwip.enabledip = false;

		String[] replacer = new String[1];

        if (nwip.numcards > 0)
		{
			cardIndex = 0;
			while (cardIndex < nwip.numcards)
			{
				curcard = (IPCardStruct) nwip.cardvector.elementAt(cardIndex);
				// First check if this is a bound card that must be unbound
				if (curcard.isBound() &&
				    !curcard.isEnabled() &&
					curcard.isChangeable()) // Changeable cards can be unbound
					{
					// Unbind IP
					int code;
					try
					{
						code = nwip.serverProxy.unBindIP(curcard.getLogicalName());
					}
					catch (InstallException e)
					{
						System.out.println("Exception thrown:"+e.getMessage());
						code = -1;
					}
					// Zero means success; any other code, including the -1 used when an exception
					// is caught, leaves the card marked bound, logs the localized message and the
					// raw code, and lets the loop go on.
					if (code == 0)
					{
						curcard.setBound(false);
					}
					else
					{
						replacer[0] = curcard.getLogicalName();
						log.writeLogFile(this, 1, 1, 
								mf.getMessage("NWIProtMainPage.uiperror",replacer)	
						);
						log.writeLogFile(this, 4, 2,
								"Error unbinding IP from "+
								curcard.getLogicalName() +
								" Error code is " +
								code
						);
						MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
												   mf.getMessage("NWIProtMainPage.title"),
												   mf.getMessage("NWIProtMainPage.uiperror", replacer));
			        }
				}

				// Bind IP if necessary
				if (
				    ((!curcard.isBound()) ||
				    curcard.hasChanged()) &&   // Ok to bind IP to bound cards
				    curcard.isEnabled() &&
					curcard.enabledcb.isEnabled()) //Just to make sure
				{
					int code;
					try
					{
						// Before binding, the card is unbound first, whether or not it is bound; a
						// failed unbind is logged but does not stop the bind attempt below.
						code = nwip.serverProxy.unBindIP(curcard.getLogicalName());
					}
					catch (InstallException e)
					{
						System.out.println("Exception thrown:"+e.getMessage());
						code = -1;
					}
					if (code == 0)
					{
						curcard.setBound(false);
					}
					else
					{
						replacer[0] = curcard.getLogicalName();
						log.writeLogFile(this, 1, 1, 
								mf.getMessage("NWIProtMainPage.uiperror",replacer)	
						);
						log.writeLogFile(this, 4, 2,
								"Error unbinding IP from "+
								curcard.getLogicalName() +
								" Error code is " +
								code
						);
						MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
												   mf.getMessage("NWIProtMainPage.title"),
												   mf.getMessage("NWIProtMainPage.uiperror", replacer));
			        }

					// If any of the three fields fails its own check, onNext returns false right
					// away and the page stays, with no message raised here.
					if (curcard.ipaddrtf.isValid() &&   // Validation check passed
				    	curcard.masktf.isValid() &&     // for all three fields
					    curcard.gatewaytf.isValid())
					{
						// A nonzero status picks its message by appending the number to the key,
						// so status 3 gives "NWIProtMainPage.ipAddressError3"; returning false
						// stops the loop, leaving earlier cards as already bound in this pass.
						int cardstatus = nwip.validateIP(curcard.ipaddr, curcard.mask, curcard.gateway,
                                                 false);
				        if (cardstatus != 0)
						{
                            MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
													   mf.getMessage("NWIProtMainPage.title"),
													   curcard.getName()+
													   "--"+mf.getMessage("NWIProtMainPage.ipAddressError"+
													   cardstatus));
                        	return false;
						}
						// A missing gateway is sent to bindIP as an empty string.
						if (curcard.gateway == null)
							curcard.gateway = "";
						String bindline = null;
						try
						{
							bindline = nwip.serverProxy.bindIP(curcard.getLogicalName(),
																  curcard.ipaddr,
																  curcard.mask,
																  curcard.gateway,
																  IPConfigNode.MAXBINDLINESIZE);
						}
						catch (InstallException ex)
						{
							replacer[0] = curcard.getLogicalName();
							log.writeLogFile(this, 1, 1, 
									mf.getMessage("NWIProtMainPage.biperror",replacer)	
							);
							log.writeLogFile(this, 4, 2,
							    "Error binding IP to "+curcard.getLogicalName()+
								" Error is " + ex.getMessage()
							);
							System.out.println("Caught InstallException-Message is " +
										   ex.getMessage());
							ex.printStackTrace();
							MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
													   mf.getMessage("NWIProtMainPage.title"),
													   mf.getMessage("NWIProtMainPage.biperror",replacer));
                        	// A bind exception marks the card unbound and returns false, so later
                        	// cards in cardvector are not processed in this call.
                        	curcard.setBound(false);
                        	return false;
						}
                        curcard.setBound(true);
						// The bind line returned by the proxy is kept on the card only after a
						// successful bind.
						curcard.bindline = bindline;
						// Now do a frame bind check
						int rc;
						try
						{
							// The bind is confirmed with a frame check; a nonzero result, or -1
							// after an exception, reverts the card to unbound and keeps the page.
							rc = nwip.serverProxy.isFrameBound(curcard.getLogicalName(), IP);
						}
						catch (InstallException e)
						{
							System.out.println("Exception thrown:"+e.getMessage());
							e.printStackTrace();
							rc = -1;
						}
						if (rc != 0)
						{
                        	curcard.setBound(false);
							replacer[0] = curcard.getLogicalName();
							log.writeLogFile(this, 1, 3, 
									mf.getMessage("NWIProtMainPage.biperror",replacer)	
							);
							System.out.println("Result is " + rc);
                        	MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
													   mf.getMessage("NWIProtMainPage.title"),
													   mf.getMessage("NWIProtMainPage.biperror",replacer));
                        	return false;
						}
                        else // frame bind successful
						{
							// The changed flag is cleared only after bind and frame check both
							// succeed.
							curcard.resetChangedFlag();
						}
					} //  Validation check passed for all three fields
					else
					{
						return false;
					}
				}     // !bound
        		// Track whether any card is bound and enabled
				if (curcard.isBound() && curcard.isEnabled())
				{
					somethingbound = true;
					if (nwip.bindip == true)
					{
						prevboundcard = true;
					}
					else
					{
						nwip.bindip = true;
					}
					nwip.enabledip = true;
				}
				cardIndex++;
			}  // while loop through cards

			// With two or more bound cards the separate host and DNS pages are shown; with exactly
			// one, only the combined DNS-host page.
			if (somethingbound && nwip.bindip)
			{
				if (prevboundcard)
				{
					// A non first/only card is bound
					nwip.hostpage.setDisplayableInWizard(true);
					nwip.dnspage.setDisplayableInWizard(true);
					nwip.dnsHostPage.setDisplayableInWizard(false);
				}
				else
				{
					nwip.hostpage.setDisplayableInWizard(false);
					nwip.dnspage.setDisplayableInWizard(false);
					nwip.dnsHostPage.setDisplayableInWizard(true);
				}
			}
			if (somethingbound && ! nwip.bindip)
			{
				MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
										   mf.getMessage("NWIProtMainPage.NoIPTitle"),
										   mf.getMessage("NWIProtMainPage.NoIPWarning"),
										   MessageBox.BUTTONS_OKCANCEL,
										   MessageBox.ICON_INFORMATION);
				answer = mb.display();
				mb.dispose();
				if (answer != MessageBox.OK_BUTTON)
				{
					return false;
				}
				nwip.dnspage.setDisplayableInWizard(false);
				nwip.hostpage.setDisplayableInWizard(false);
				nwip.dnsHostPage.setDisplayableInWizard(false);
			}
		}
    	// Also reached with no cards at all. OK goes on with all three DNS and host pages hidden;
    	// any other answer keeps the user on this page.
    	if (!somethingbound && nwip.promptprotocols)
		{
			MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
									   mf.getMessage("NWIProtMainPage.title"),
									   mf.getMessage("NWIProtMainPage.noprotError"),
									   MessageBox.BUTTONS_OKCANCEL,
									   MessageBox.ICON_INFORMATION);
            answer = mb.display();
			mb.dispose();
			if (answer != MessageBox.OK_BUTTON)
            	return false;
			else // Both dns and host page are not needed.
			{
				nwip.dnspage.setDisplayableInWizard(false);
				nwip.hostpage.setDisplayableInWizard(false);
				nwip.dnsHostPage.setDisplayableInWizard(false);
			}
		}
		// Clearing the flag makes the next onTop reload every card's fields from the values just
		// saved.
		initialized = false;
		return true;
	}
    public boolean onCancel()
    {
		// Like onNext, clears the flag so a later onTop rebuilds the fields.
		initialized = false;
		return true;
	}

	public void onTop(boolean forward)
	{
		tree.requestFocus();
		if (!initialized)
		{
			// Runs only while initialized is false, so the help button is disabled and the root
			// renamed to the destination server once per entry.
			Driver.getInstance().getPM().setHelpEnabled(false);

			((NITreeData)compnode.getUserObject()).setName(nwip.destServer);
			// Row 1 is the first card, which is selected so that its panel is shown first. With no
			// card the server's row is selected.
			TreePath path  = tree.getPathForRow(1);
			// Row 1 is null when there are no cards, so the root row is used instead.
			if (path == null)
				path = tree.getPathForRow(0);
			temp =(NITreeNode) (path.getLastPathComponent());
			tree.setSelectionPath(path);
			// The root shows its help panel, while a card node shows that card's main panel.
			if (getUserData(temp) instanceof JPanel)
			{
				innerpanel.add("Center",(JPanel) getUserData(temp));
			}
			else if	(getUserData(temp) instanceof IPCardStruct)
			{
				innerpanel.add("Center",((IPCardStruct) getUserData(temp)).mainpanel);
			}

			// Now we must initialize
			cardIndex = 0;
			while (cardIndex < nwip.numcards)
			{
				curcard = (IPCardStruct) nwip.cardvector.elementAt(cardIndex);
				// The checkbox is restored from the card's enabled flag, which onNext last copied
				// from it.
				curcard.enabledcb.setSelected(curcard.enabled);
				if (!curcard.enabledcb.isEnabled())
				{
					// Card cannot be changed, so lock its fields
					curcard.ipPrompt.setEnabled(false);
					curcard.maskPrompt.setEnabled(false);
					curcard.gatewayPrompt.setEnabled(false);
					curcard.ipaddrtf.setEnabled(false);
					curcard.ipaddrtf.setEditable(false);
					curcard.masktf.setEnabled(false);
					curcard.masktf.setEditable(false);
					curcard.gatewaytf.setEnabled(false);
					curcard.gatewaytf.setEditable(false);
				}
				// The fields are refilled from the card values that onNext wrote from them, so
				// returning to the page shows what was last saved.
				curcard.ipaddrtf.setText(curcard.ipaddr);
				curcard.masktf.setText(curcard.mask);
				// A null or blank mask is shown as the default 255.255.255.0.
				if ((curcard.masktf.getText() == null) || (curcard.masktf.getText().equals("")))
				{
					curcard.masktf.setText("255.255.255.0");
				}
				curcard.gatewaytf.setText(curcard.gateway);
				cardIndex++;
			}
			initialized = true;
		}
		tree.repaint();
	}

	/**
	 * Every node made by makeTreeNode wraps an NITreeData, whose own user object holds either the
	 * help panel or an IPCardStruct.
	 */
	public	Object getUserData( NITreeNode dName )
	{
		NITreeData ndata =(NITreeData) dName.getUserObject();
		return ndata.getUserObject();
	}

    /**
     * Stores the object inside the node's NITreeData wrapper, not on the node itself, so it must
     * be read back with getUserData.
     */
    public	void setUserData( NITreeNode dName,Object userObject )
	{
		NITreeData ndata =(NITreeData) dName.getUserObject();
		ndata.setUserObject(userObject);
	}

	/**
	 * Wraps caption and icon in NITreeData, which later also carries the node's tooltip and user
	 * data.
	 */
	public NITreeNode makeTreeNode( String caption,ImageIcon image ) 
    {
		NITreeData tdata = new NITreeData(caption,image);
		return new NITreeNode(tdata);
	}

	public void addTreeNode(NITreeNode root,NITreeNode nchild)
	{
		root.addChild(nchild);
	}
    /**
     * Returns the card's slot for card nodes and null for any other node; the root gets
     * defaultToolTip in the constructor instead.
     */
    public String	getToolTipCaption( NITreeNode node )
	{
	   String strcaption = null;
	   IPCardStruct curcard =  null; 
	   if (getUserData(node) instanceof IPCardStruct) 
	   {
		   curcard = (IPCardStruct) getUserData(node);
	   }
	   
	   if (curcard != null)
		 strcaption = curcard.getSlot();
	   
	   return strcaption;
	}

	public void keyTyped(KeyEvent ke){}

	public void keyPressed(KeyEvent ke){}

	/**
	 * Left collapses the selected node if it is expanded, and right expands it if it is collapsed;
	 * other keys and other sources are ignored.
	 */
	public void keyReleased(KeyEvent ke)
	{
		if (ke.getSource() == tree)
		{
			if (ke.getKeyCode() == KeyEvent.VK_LEFT) // left key
			{	
				TreePath path = tree.getSelectionPath();
				if (tree.isExpanded(path))
				{
					tree.collapsePath(path);
					tree.repaint();
					return;
				}
			}
			else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) // right key
			{	
				TreePath path = tree.getSelectionPath();
				if (tree.isCollapsed(path))
				{
					tree.expandPath(path);
					tree.repaint();
					return;
				}
			}
		}
	}

	/**
	 * Swaps innerpanel to the selected node's panel: hidden and emptied, refilled, then validated
	 * so the new panel is laid out before it is shown again.
	 */
	public void valueChanged(TreeSelectionEvent te)
	{

		if (te.getSource() == tree)
		{
			TreePath path = tree.getSelectionPath();
			// A cleared selection leaves the current panel in place.
			if (path == null)
			{
				return;
			}
			temp = (NITreeNode) path.getLastPathComponent();
			if (slastnode != temp)
			{
				innerpanel.setVisible(false);
				innerpanel.removeAll();
				if (getUserData(temp) instanceof JPanel)
				{
					innerpanel.add("Center",
								(JPanel) getUserData(temp));
				}
				else if	(getUserData(temp) instanceof IPCardStruct)
				{
					innerpanel.add("Center",
								((IPCardStruct) getUserData(temp)).mainpanel);
				}
				innerpanel.setVisible(true);
				innerpanel.invalidate();
				innerpanel.validate();
				innerpanel.repaint();
				tree.repaint();
				// Recorded last so that selecting the same node again skips the rebuild.
				slastnode = temp;
			}
		}
	}
}
