/*
 * Takes a starting directory context from the user, finds servers under it, and reads each
 * server's NLS version before handing the results to a new NLSListUI. onNext clears the three
 * vectors servers, osVersions and nlsVersions, then findServers fills them in two please-wait
 * steps. In the first step MyPleaseWait fetches replicas, keeps names ending in 0 or 1, reads each
 * server's OS version and drops those reporting 0. In the second step NLSVersionCheck appends, for
 * each server, either an NLS version or the marker remove. Entries at the same index in the three
 * vectors describe the same server, so each removal is made at the same index in all of them.
 */
package com.novell.service.licensing.nlsi;

import com.novell.application.install.Driver;
import com.novell.application.install.PanelManager;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitAction;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 *  The panel to get the starting context for the server search
 */
public class NLSSearchUI extends PropertyPanel implements ActionListener,Qualifier {
    // The following string is used to search for the icon image.
    private final String FOLDER_GIF_IMAGE = "open24.gif";

    // The number of characters on the max domain name.
    private final int MAX_DOMAIN_NAME_CHARS = 255;

    /**
     * When true, progress goes to standard output. The UpdateNotNeeded notice in findServers also
     * sits inside a block guarded by this flag.
     */
    static final boolean PRINT_DEBUG = true;

    JButton jbBrowserButton;

    ZipImage zipimg;
    Image image;

    PropertiesMsgFile msgFile;
    InstallLog nilog;

    // Context in which to look for servers
    private String startingContext = "";

    // The context description label.
    private MultiLineLabel mlIntro;

    // The NDS Context.
    private JTextField jtfStartingContext = new JTextField("",20);

    private DescriptionPanel descriptionBox;

    private MultiLineLabel descriptionLabel;

    private String description;

      /**
       * The three vectors are parallel by index once findServers succeeds. MyPleaseWait assigns
       * servers a new value, while the other two are only appended to or trimmed.
       */
      private Vector servers = new Vector();
      private Vector osVersions = new Vector();
      private Vector nlsVersions = new Vector();

      UpdateNLSProduct updateNLSProduct;
      NLSListUI nlsListUI;

      /**
       * Set to true at the start of every findServers call and cleared once a 5.0.2 version is
       * seen; isUpdateNeeded reports it.
       */
      private boolean updateNeeded;

      private PanelManager pm;

    /**
     *  Creates the panel to get the starting context
     */
    public NLSSearchUI(String msgFileId, UpdateNLSProduct unp, PanelManager pmgr) {
        super(msgFileId, "NLSSearchUI.html", "NLSSearchUI");

        updateNLSProduct = unp;
        pm = pmgr;
        nilog = ToolKit.getDefaultToolKit().getLogFile();

        msgFile = new PropertiesMsgFile("UpdateNLS");

        descriptionBox = new DescriptionPanel(msgFile.getMessage("NLSSearchUI.Description"));

                descriptionBox.setLayout(new BorderLayout( 0, 0));
                descriptionLabel = new MultiLineLabel();
                descriptionLabel.setText(msgFile.getMessage("NLSSearchUI.DescriptionText"));
                descriptionBox.add(descriptionLabel,"Center");

        // Places the intro label at the top, the context field below it with a 24-pixel square
        // browse button at its right end, and the description box filling the rest of the panel.
        String constraints[] = {

            // This is the top informational label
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
            "jbBrowserButton.top=jbBrowserButton.bottom-24",

            "informationBox.top=jbBrowserButton.bottom+25",
            "informationBox.left=mlIntro.left",
            "informationBox.right=form.right",
            "informationBox.bottom=form.bottom-5",

        };
        this.setLayout(new XmFormLayout(constraints));

        mlIntro = new MultiLineLabel(msgFile.getMessage("NLSSearchUI.Label"));
        mlIntro.setFont(this.font);

        jtfStartingContext.setFont(this.getFont());
        jtfStartingContext.requestFocus();

        zipimg = new ZipImage();
        image = zipimg.getImage(FOLDER_GIF_IMAGE);

        // Shows the folder icon loaded from the zip image.
        jbBrowserButton = new JButton(new ImageIcon(image));
        jbBrowserButton.addActionListener(this);

        this.add("mlIntro", mlIntro);
        this.add("jtfStartingContext", jtfStartingContext);
        this.add("jbBrowserButton", jbBrowserButton);
        this.add("informationBox", descriptionBox);
    }

    /**
     * Static, so every instance of this panel shares it. actionPerformed sets it while the browser
     * is open, so a second click does nothing until browsing returns.
     */
    static boolean displayedBrowser = false;

    /**
     *  Displays the browser when the browser button is pushed
     */
    public void actionPerformed(ActionEvent evt) {
       // displayedBrowser prevents the browser from being shown
       // more than once at a time.

       if (!displayedBrowser && evt.getSource() == jbBrowserButton) {
                displayedBrowser = true;

                String deficientdn = jtfStartingContext.getText();
                WizardFrame wf = Driver.getInstance().getDriverUI();
            // This panel is passed as the Qualifier, so the browser calls qualify to decide which
            // entries may be picked.
            FileLocation location = new FileLocation(deficientdn, new LoginPrompter(wf),
            new DiskPrompter(wf), this);
            // The wait cursor covers the blocking browse call, and the default cursor is restored
            // once the call returns.
            wf.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Browser browser = new Browser(location, wf, msgFile.getMessage("NLSSearchUI.BrowserTitle"));
                    browser.browse();
                    wf.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A null path leaves the field's text as it was.
            String name = location.getPath();
            if (name != null)
             jtfStartingContext.setText(name);

          displayedBrowser = false;
        }
    }

    /**
     *  Determines if item can be 'selected'.
     *  This method is called by the browser to verify that the
     *  user can actually select a container.
     *
     *  @return       boolean true = user can select it
     */
    public boolean qualify(Browsable browsable, String name) throws InstallException {
        boolean rv = false;
        // The type is fetched before the name tests, so getType runs even for the two names that
        // are refused.
        String type = browsable.getType(name);

        // Names are tested before types, so the two listed entries are refused whatever their
        // type. Any other entry is accepted only when its type, compared ignoring case, is one of
        // the six container kinds. For example, type Organizational Unit gives true and type NCP
        // Server gives false.
        if (name.equalsIgnoreCase("Local Files")) {
            // Users can't select "Local Files"
            rv = false;
        }
        else if (name.equalsIgnoreCase("Netware Servers")) {
            // Users can't select "Netware Servers"
            rv = false;
        } else if (type.equalsIgnoreCase("Organization") || type.equalsIgnoreCase("Organizational Unit")
           || type.equalsIgnoreCase("NameSpace") || type.equalsIgnoreCase("NDS Directory")
           || type.equalsIgnoreCase("Country") || type.equalsIgnoreCase("Tree"))
      {
            // Users can select container objects
            rv = true;
        }
        return(rv);
    }

    /**
     *  return description of qualifier
     *  No description with the Browser. Return null.
     *
     *  @return       String description; always returns null
     */
    public String getQualifierDescription(String name) {
        return null;
    }

    /**
     *      Called when the panel is being placed on top
     *  @param      bln  true = on top
     */
    public void onTop(boolean bln)
        {
        super.onTop(bln);
        // Returns keyboard focus to the context field each time the panel comes forward.
        jtfStartingContext.requestFocus();
    }

    /**
     * Called when Next is clicked
     */
    public boolean onNext() {
       super.onNext();

       // Clears the vectors from any earlier search first, because the OS and NLS steps only
       // append.
       servers.removeAllElements();
       osVersions.removeAllElements();
       nlsVersions.removeAllElements();

       if(!findServers()) {
           return false;
       }
       String upList = msgFile.getMessage("NLSListUI.Title");
       // Builds a new list panel on each successful Next, reading the vectors just filled, and
       // registers it with the panel manager under the product's ID name.
       nlsListUI = new NLSListUI(upList,this);
       pm.addPanel(updateNLSProduct.getIDName(),nlsListUI);
       return true;
    }
    /**
     * Shows a message and returns false when the context is empty, when the lookup fails, or when
     * no servers are found. Otherwise it returns true with the three vectors aligned.
     */
    public boolean findServers() {

        startingContext = jtfStartingContext.getText();

        Object msgArgs[] = new Object[1];
        msgArgs[0] = startingContext;

        updateNeeded = true;

        if(startingContext != null && !startingContext.equals("")) {
            if(!getReplicasInPartition(msgArgs)) {
                return false;
            }

            // This count is taken after the OS-version filter and before servers are dropped by
            // the NLS step.
            if(servers.size() < 1) {
                    MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),msgFile.getMessage("NLSSearchUI.TreeTitle"),msgFile.getMessage("NLSSearchUI.NoServersFound",msgArgs));
                    return false;
            }

            if(PRINT_DEBUG) System.out.println("getting nls version for "+servers.size()+" servers");
            getServersNLSVersion(msgArgs);

            // Drop the servers whose products.dat could not be read

            for(int i = nlsVersions.size() - 1;i >=0;i--) {
                String nlsVer = (String)nlsVersions.elementAt(i);
                if(nlsVer.equals("remove")) {
                    osVersions.removeElementAt(i);
                    servers.removeElementAt(i);
                    nlsVersions.removeElementAt(i);
                }
            }
            if(PRINT_DEBUG) {
                for(int i = 0;i<servers.size();i++) {
                    System.out.println("Server "+i+" = "+servers.elementAt(i));
                }
                for(int i = 0;i<osVersions.size();i++) {
                    System.out.println("OS "+i+"= "+osVersions.elementAt(i));
                }
                for(int i = 0;i<nlsVersions.size();i++) {
                    System.out.println("NLS "+i+"= "+nlsVersions.elementAt(i));

                    String nlsVersion = (String)nlsVersions.elementAt(i);
                    // Shows the UpdateNotNeeded notice at most once per search, for the first
                    // version starting with 5.0.2, and clears updateNeeded.
                    if(nlsVersion.startsWith("5.0.2") && updateNeeded) {
                        MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),msgFile.getMessage("NLSSearchUI.Title"),msgFile.getMessage("NLSSearchUI.UpdateNotNeeded",msgArgs));
                        updateNeeded = false;
                    }
                }
            }
            return true;
     }
     else {
             MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),msgFile.getMessage("NLSSearchUI.TreeTitle"),msgFile.getMessage("NLSSearchUI.TreeRequired"));
         return false;
     }
 }

   /**
    * Runs checkNLSVersion on the panel's servers inside a please-wait action, reaching the panel
    * through the searchUI field set by its constructor.
    */
   private class NLSVersionCheck
                extends PleaseWaitAction
    {
      private NLSSearchUI  searchUI;

        @Override
        public void action()
        {
            searchUI.checkNLSVersion( searchUI.servers );
        }

        NLSVersionCheck( NLSSearchUI  sui )
        {
            super();
            searchUI = sui;
        }

    }

    /**
     * Opens NLS products.dat on all servers in serverVector and gets the NLS version
     *
     * @return void
     */

    private void getServersNLSVersion(Object[] msgArgs) {
        // Any exception from the action is printed and not rethrown, so findServers goes on with
        // whatever nlsVersions holds.
        PleaseWaitAction pleaseWait = new NLSVersionCheck( this );
        try
        {
            pleaseWait.performAction( msgFile.getMessage("NLSSearchUI.CheckingNLSVersions", msgArgs) );
        }
        catch( Exception e )
        {
            if( PRINT_DEBUG )
				System.out.println( "EXCEPTION IN getServersNLSVersion" );
            e.printStackTrace();
        }
    }

    /**
     * Each pass of the loop that completes appends one entry to nlsVersions, in server order, so
     * index i matches servers index i. A server whose products.dat cannot be opened or read gets
     * the marker remove, which findServers strips later.
     */
    private void checkNLSVersion(Vector serverVector) {

        for(int i = 0;i<serverVector.size();i++) {
            String servername = (String)serverVector.elementAt(i);

            // Passes only the part of the name before the first dot to NInPDB.
            servername = servername.substring(0,servername.indexOf("."));
            int error = -1;
            NInPDB pdbObj = null;

            if(PRINT_DEBUG) System.out.println("opening products.dat on "+servername);

            try {
              pdbObj = new NInPDB(servername);
              // An open result other than 0, or an exception while opening, counts as failure.
              error = pdbObj.open();
            }
            catch(Exception e) {
              if(PRINT_DEBUG) System.out.println("exception opening products.dat on server "+servername);
              error = -1;
            }

            if(error != 0) {
              if(PRINT_DEBUG) System.out.println("opening products.dat err "+error+" on server "+servername);
              nlsVersions.addElement("remove");
              continue;
            }

            int ver;
            try {
                ver = pdbObj.getProductInfo("NLS");
            }
            catch(Exception e) {
              if(PRINT_DEBUG) System.out.println("exception reading products.dat on server "+servername);
              pdbObj.close();
              nlsVersions.addElement("remove");
              continue;
            }
            // A result of 0 means the NLS entry was found, and its version string is used.
            // Otherwise the version comes from the OS version at the same index: "5" gives 4.0.0
            // and anything else gives 0.0.0.
            if(ver == 0) {
                String nlsVer = pdbObj.getStringProductVersion();
                nlsVersions.addElement(nlsVer);
            }
            else if(((String)osVersions.elementAt(i)).equals("5")) {
              nlsVersions.addElement("4.0.0");
            }
            else {
                nlsVersions.addElement("0.0.0");
            }
            try {
                pdbObj.close();
            }
            catch(Exception e) {
              if(PRINT_DEBUG) System.out.println("exception closing products.dat on server "+servername);
              e.printStackTrace();
            }
        }
    }

  /**
   * Runs the replica lookup and the OS-version filtering for searchUI inside a please-wait action.
   * Errors are shown here in a message box and recorded by clearing contextResolved, which
   * getReplicasInPartition reads after the action ends. The constructor starts contextResolved as
   * true.
   */
  private static class MyPleaseWait
                extends PleaseWaitAction
    {
      private NLSSearchUI  searchUI;

      private boolean  contextResolved;
      private int      ccode;
      private int      num;

        @Override
        public void action()
        {
            try
            {
              // Assigns the lookup result to servers, replacing the vector that onNext emptied.
              searchUI.servers = TreeAndServerInfo.getReplicas(searchUI.startingContext);
              if(PRINT_DEBUG) System.out.println("num of servers found is "+searchUI.servers.size());
              if(PRINT_DEBUG) {
                for(int i = 0;i<searchUI.servers.size();i++) {
                  System.out.println("server "+i+" is "+searchUI.servers.elementAt(i));
                }
              }

              // Keeps only names ending in 0 or 1, walking backwards so removals do not shift
              // unvisited indices. For example, names ending 0, 7 and 1 leave the first and third.
              num = searchUI.servers.size()-1;
              for(int index = num;index >= 0;index--) {
                String server1 = (String)searchUI.servers.elementAt(index);
                if(!(server1.endsWith("0") || server1.endsWith("1"))) {
                  if(PRINT_DEBUG) System.out.println("removing server "+index);
                  searchUI.servers.removeElementAt(index);
                }
              }
              if(PRINT_DEBUG) System.out.println("servers new size is "+searchUI.servers.size());
              if(PRINT_DEBUG) {
                for(int i = 0;i<searchUI.servers.size();i++) {
                  System.out.println("server "+i+" is "+searchUI.servers.elementAt(i));
                }
              }
              // Appends one OS version for each remaining server, so osVersions lines up with
              // servers by index.
              searchUI.getServersOSVersion();

              num = searchUI.osVersions.size() - 1;
              // Drops servers whose OS version came back as 0, removing the same index from both
              // vectors.
              for(int index = num;index >= 0;index--) {
                 String osVer = (String)searchUI.osVersions.elementAt(index);
                 if(osVer.equals("0")) {
                    if(PRINT_DEBUG) System.out.println("filtering out server "+osVer);
                    searchUI.osVersions.removeElementAt(index);
                    searchUI.servers.removeElementAt(index);
                 }
              }
            }

            catch(NoSuchElementException e) {
              // A NoSuchElementException gets its own message text, separate from other failures.
              contextResolved = false;
              Object msgArgs[] = new Object[1];
              msgArgs[0] = searchUI.startingContext;
              e.printStackTrace();
              MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),searchUI.msgFile.getMessage("NLSSearchUI.descriptiveName"),searchUI.msgFile.getMessage("NLSSearchUI.NoSuchElementException",msgArgs));
              return;
            }

            catch(Exception e) {
              contextResolved = false;
              Object msgArgs[] = new Object[1];
              msgArgs[0] = searchUI.startingContext;
              e.printStackTrace();
              try {
                  // Waits one second before showing the ContextNotFound message.
                  Thread.sleep(1000);
              }
              catch (Exception exc) {}
              MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),searchUI.msgFile.getMessage("NLSSearchUI.descriptiveName"),searchUI.msgFile.getMessage("NLSSearchUI.ContextNotFound",msgArgs));
              return;
            }
        }

        public boolean getContextResolved()
        {
            return( contextResolved );
        }

        MyPleaseWait( NLSSearchUI  sui )
        {
            super();
            searchUI        = sui;
            contextResolved = true;
        }

    }


    /**
     *  Finds the replicas (servers) in the indicated partition.
     *  The servers will appear in the "servers" vector. If any
     *  errors occurred, this method bombs out using messagebox.
     *
     *  @return     boolean indicating success
     */
    private boolean getReplicasInPartition(Object msgArgs[])
        {
        // An exception thrown out of performAction is reported here. Failures inside the action
        // are reported by the action itself and show up here only as getContextResolved returning
        // false. Either way one message is shown and the result is false.
        MyPleaseWait pleaseWait = new MyPleaseWait( this );
        try
            {
            pleaseWait.performAction(msgFile.getMessage("NLSSearchUI.ServerLooking", msgArgs) );
            }
        catch( Exception e )
            {
            MessageBox m = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),msgFile.getMessage("NLSSearchUI.descriptiveName"),msgFile.getMessage("NLSSearchUI.ContextNotFound",msgArgs));
            e.printStackTrace();
            return( false );
            }

        if( pleaseWait.getContextResolved() == false )
            {
            return( false );
            }

        return( true );
        }

  /**
   * Appends to osVersions without clearing it, so it relies on onNext having emptied the vector.
   * Each byte result is stored as its decimal text, so 5 becomes "5". That is the form
   * checkNLSVersion and the 0 filter compare against.
   */
  private void getServersOSVersion() {

        String servername;
        int dotIndex;
        byte osVer;

            for(int i = 0;i<servers.size();i++) {

              servername = (String)servers.elementAt(i);
              dotIndex = servername.indexOf(".");

              if(dotIndex != -1) {
                servername = servername.substring(0,dotIndex);
              }

              if(PRINT_DEBUG) System.out.println("getting server version for "+servername);

              osVer = TreeAndServerInfo.getServerVersion(servername);
              osVersions.addElement(Byte.toString(osVer));

              if(PRINT_DEBUG) System.out.println("os version for "+servername+" is "+Byte.toString(osVer));
            }
    }

    public String getPath() {
          // Returns the field's current text, which may differ from the startingContext used by
          // the last search.
          return jtfStartingContext.getText();
    }

    public boolean isUpdateNeeded() {
        return updateNeeded;
    }

    public Vector getServers() {
        return servers;
    }

    public Vector getNLSVersions() {
        return nlsVersions;
    }

    public NLSListUI getnlsListUI() {
        return nlsListUI;
    }

    /**
     * After findServers succeeds, index i names the same server as in getServers and
     * getNLSVersions.
     */
    public String getOSVersion(int i) {
        return (String)osVersions.elementAt(i);
    }

}
