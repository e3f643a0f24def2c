/*
 * A wizard page that asks for the server to prepare for the NDS update and, on Next, checks it,
 * prepares it, and runs the repair module on it. The user can type a server or pick one with the
 * browse button; qualify limits which tree entries the browser accepts. onNext keeps the text
 * after the last '/' and accepts the server only if it hosts [Root] or appears in the read/write
 * list from FindMasterUI. It then reads OS and DS versions through ServerInfoPleaseWait, which
 * writes them into osVersion and dsVersion. From those it stores a prep choice on the product,
 * which RepairPleaseWait reads to choose which module to copy and load, so the choice has to be
 * set before runDSRepair is called.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.CopyEngine;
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
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;
import com.novell.service.session.SessionException;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Implements Qualifier so that the Browser, which is given this panel through the FileLocation,
 * asks qualify about each entry it offers.
 */
public class ReplicaOfRootUI extends PropertyPanel
                             implements ActionListener, Qualifier
{
   /**
    * Shared product object: it supplies the server hosting [Root] and the FindMasterUI lists, and
    * it stores the prep choice that the repair step reads later.
    */
   UpdateNDSProduct productNode;

   private static final String FOLDER_GIF_IMAGE = "open24.gif";

   private MultiLineLabel mlIntro;
   private MultiLineLabel mlNote;
   /**
    * Holds either a plain server name or a full browsed path; onNext reduces it to the last path
    * segment.
    */
   private JTextField jtfStartingContext = new JTextField("", 20);
   private Browser browser;
   private JButton jbBrowserButton;
   private Image image;
   private ZipImage zipimg;
   /**
    * Set only while the browser is open, so a second button event during browsing does not open
    * another browser.
    */
   private boolean displayedBrowser = false;
   /**
    * Written by ServerInfoPleaseWait.action and read by onNext right after performAction returns.
    */
   private String osVersion;
   private Long dsVersion;
   private PropertiesMsgFile messageFile;
   private InstallLocale displayLocale;
   private InstallLog log;
   private Font font;

   ReplicaOfRootUI(UpdateNDSProduct product)
   {
      super("Update NDS", "ReplicaOfRoot.html", "ReplicaOfRootUI");

      productNode = product;

      displayLocale = new InstallLocale();
      messageFile = new PropertiesMsgFile(displayLocale, "UpdateNDS", null);
      log = ToolKit.getDefaultToolKit().getLogFile();
      font = ToolKit.getDefaultToolKit().getFont();

      setTitle (messageFile.getMessage("UpdateNDS.descriptiveName"));

      // Form constraints for the layout. The browse button is a 24x24 square at the right edge,
      // bottom-aligned with the text field. The text field stretches to 10 pixels short of the
      // button's left edge. Each label's top is chained to the bottom of the one above it.
      String [] spec = { // mlIntro
                         "mlIntro.top=form.top+5",
                         "mlIntro.left=form.left+5",
                         "mlIntro.right=form.right-5",
                         "mlIntro.bottom=mlIntro.top+30",

                         // mlNote
                         "mlNote.left=mlIntro.left",
                         "mlNote.right=mlIntro.right",
                         "mlNote.bottom=mlNote.top+35",
                         "mlNote.top=mlIntro.bottom+5",

                         // jtfStartingContext
                         "jtfStartingContext.left=mlIntro.left",
                         "jtfStartingContext.top=mlNote.bottom+15",
                         "jtfStartingContext.right=jbBrowserButton.left-10",

                         // jbBrowserButton
                         "jbBrowserButton.right=form.right-5",
                         "jbBrowserButton.left=jbBrowserButton.right-24",
                         "jbBrowserButton.bottom=jtfStartingContext.bottom",
                         "jbBrowserButton.top=jbBrowserButton.bottom-24",
                       };
      setLayout(new XmFormLayout(spec));

      // The text field takes the panel's own font, while the two labels use the toolkit font.
      jtfStartingContext.setFont(getFont());

      mlIntro = new MultiLineLabel(messageFile.getMessage("UpdateNDS.ReplicaOfRootIntro"));
      mlIntro.setFont(font);
      mlNote = new MultiLineLabel(messageFile.getMessage("UpdateNDS.ReplicaOfRootNote"));
      mlNote.setFont(font);

      zipimg = new ZipImage();
      image = zipimg.getImage(FOLDER_GIF_IMAGE);
      jbBrowserButton = new JButton(new ImageIcon(image));
      jbBrowserButton.addActionListener(this);

      // The names given to add must match the identifiers used in the spec strings, or the
      // constraints will not apply to these components.
      add("mlIntro", mlIntro);
      add("mlNote", mlNote);
      add("jtfStartingContext", jtfStartingContext);
      add("jbBrowserButton", jbBrowserButton);
   }

   public void actionPerformed(ActionEvent e)
   {
      Object src = e.getSource();

      if( src == jbBrowserButton && displayedBrowser == false )
      {
         displayedBrowser = true;
         clickedBrowseButton();
         displayedBrowser = false;
      }
   }

   /**
    * Builds a FileLocation from the current text so browsing starts there, and passes this panel
    * as the qualifier. The wait cursor is shown while the Browser is built and browse runs. A null
    * path after browsing leaves the typed text unchanged.
    */
   private void clickedBrowseButton()
   {
       String context = jtfStartingContext.getText();

       WizardFrame ui = Driver.getInstance().getDriverUI();
       FileLocation location = new FileLocation(context, 
                                                new LoginPrompter(ui), 
                                                new DiskPrompter(ui),
                                                this);

       ui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       browser = new Browser(location, ui, 
                             messageFile.getMessage("UpdateNDS.NetWareServers"),
                             true );
       browser.browse();
       ui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

       String newPath = location.getPath();

       if( newPath != null)
       {
          jtfStartingContext.setText(newPath);
       }
   }

   /**
    * Case-insensitive filter for the browser. For example, an entry at path "Local Files" or
    * "Novell Directory Services" is refused whatever its type, a "Volume" or "Server" entry is
    * accepted, and an entry of an unlisted type such as "User" falls through and is refused.
    * getType is called before the path checks, so it runs for every path.
    */
   public boolean qualify(Browsable browsable, String path)
       throws InstallException
   {
      boolean allow = false;
      String browseType = browsable.getType(path);

      if (path.equalsIgnoreCase("Local Files"))
      {
         allow = false;
      }
      else if (path.equalsIgnoreCase("Novell Directory Services"))
      {
         allow = false;
      }
      else if (browseType.equalsIgnoreCase("Organization") ||
               browseType.equalsIgnoreCase("Organizational Unit") ||
               browseType.equalsIgnoreCase("Volume") ||
               browseType.equalsIgnoreCase("Directory") ||
               browseType.equalsIgnoreCase("NameSpace") ||
               browseType.equalsIgnoreCase("NDS Directory") ||
               browseType.equalsIgnoreCase("Country") ||
               browseType.equalsIgnoreCase("Tree") ||
               browseType.equalsIgnoreCase("Server"))
      {
         allow = true;
      }
      return allow;
   }

   public String getQualifierDescription(String path)
   {
      return "";
   }

   /**
    * Every time the page is shown, the field is reset to the server hosting [Root], replacing
    * whatever was typed or browsed before.
    */
   public void onTop(boolean flag)
   {
      super.onTop(flag);
      jtfStartingContext.setText(productNode.getServerNameHostingRoot());
      jtfStartingContext.requestFocus();
   }

   /**
    * Returns true only when every check passes and the repair run succeeds. Each failure shows a
    * message box and returns false, which keeps the wizard on this page.
    */
   public boolean onNext()
   {
      super.onNext();

      boolean rValue = false;

      String server = jtfStartingContext.getText();
      if ((server == null) || (server.equals("")))
      {
         MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                        messageFile.getMessage("UpdateNDS.ServerTitle"), 
                                        messageFile.getMessage("UpdateNDS.ServerRequired"));

         return rValue;
      }

      // Only the part after the last '/' is kept, e.g. "a/b/FS1" becomes "FS1". This happens before
      // the replica check, so that check compares the server's name.
      int i = 0;
      // A server with no '/' is kept whole.
      if ((i = server.lastIndexOf('/')) > -1)
      {
         server = server.substring(i+1);
      }

      // ensure this server holds a read/write replica of [Root]
      if (!productNode.getServerNameHostingRoot().equalsIgnoreCase(server))
      {
         boolean haveRW = false;
         // Server names in this list are compared case-insensitively with the stripped name. For
         // example, "a/b/FS1" becomes "FS1"; if the [Root] host is "fs1", this search is skipped
         // altogether.
         Vector rootRW = productNode.getFindMasterUI().getReadWriteRoots();

         for (int x=0; x < rootRW.size(); x++)
         {
            String s = (String)rootRW.elementAt(x);

            if (s.equalsIgnoreCase(server))
            {
               haveRW = true;
               break;
            }
         }
         if (!haveRW)
         {
            MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                           messageFile.getMessage("UpdateNDS.ServerTitle"), 
                                           messageFile.getMessage("UpdateNDS.noReadWriteofRoot"));

            return rValue;
         }
      }

      Object [] msgArgs = { server };
   
      ServerInfoPleaseWait sipw = new ServerInfoPleaseWait(this, server);
   
      try
      {
         // performAction runs ServerInfoPleaseWait.action, whose exceptions reach the catches
         // below. Every catch shows the same ContextNotFound message naming the server and returns
         // false.
         sipw.performAction(messageFile.getMessage("UpdateNDS.CheckingOSVersion", msgArgs));
      }
   
      catch (SessionException sex)
      {
         Object [] msgArgs1 = { server };
         MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                        messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                        messageFile.getMessage("UpdateNDS.ContextNotFound", msgArgs1));

         return rValue;         
      }
   
      catch (NamingException nmex)
      {
         Object [] msgArgs1 = { server };
         MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                        messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                        messageFile.getMessage("UpdateNDS.ContextNotFound", msgArgs1));

         return rValue;         
      }
   
      catch (Exception ex)
      {
         Object [] msgArgs1 = { server };
         MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                        messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                        messageFile.getMessage("UpdateNDS.ContextNotFound", msgArgs1));

         return rValue;         
      }
   
      // "410" and "411" both select the NetWare 4 prep but each has its own minimum DS version.
      // For example, osVersion "411" with dsVersion below MINIMUM_DS_VERSION_411 shows
      // OldNDSVersion and returns false. Any version starting with "5" selects the NetWare 5 prep
      // with no DS check, and any other value leaves the stored prep choice as it was.
      if (osVersion.equals("410"))
      {
         productNode.setPrepChoice(UpdateNDSProduct.PREP_NETWARE4_FOR_NDS8);
      
         // dsVersion is a Long and is unboxed for this comparison.
         if (dsVersion < UpdateNDSProduct.MINIMUM_DS_VERSION_410)
         {
            MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                           messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                           messageFile.getMessage("UpdateNDS.OldNDSVersion"));
   
            return false;
         }
      }
      else if (osVersion.equals("411"))
      {
         productNode.setPrepChoice(UpdateNDSProduct.PREP_NETWARE4_FOR_NDS8);
   
         if (dsVersion < UpdateNDSProduct.MINIMUM_DS_VERSION_411)
         {
            MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                           messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                           messageFile.getMessage("UpdateNDS.OldNDSVersion"));
   
            return false;
         }
      }
      else if (osVersion.startsWith("5"))
      {
          productNode.setPrepChoice(UpdateNDSProduct.PREP_NETWARE5_FOR_NDS8);
      }
   
      return runDSRepair(server);
   }

   /**
    * Runs RepairPleaseWait under the LaunchNDSEM message, which names the tree. An exception from
    * performAction is shown as its toString text and gives false; otherwise the result is whatever
    * rValue action left.
    */
   private boolean runDSRepair(String server)
   {
      Object [] msgArgs = { productNode.getFindMasterUI().getTreeName() };

      RepairPleaseWait rplw = new RepairPleaseWait(this, server);

      try
      {
         rplw.performAction(messageFile.getMessage("UpdateNDS.LaunchNDSEM", msgArgs));
      }
      catch (Exception e)
      {
         MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                        messageFile.getMessage("UpdateNDS.descriptiveName"),
                                        e.toString());

         return false;
      }

      return rplw.getRValue();
   }
   
   /**
    * Runs the server lookup inside a wait dialog. Being nested, it can assign the panel's private
    * version fields directly.
    */
   private static class ServerInfoPleaseWait extends PleaseWaitAction 
   {
      private final ReplicaOfRootUI replicaUI;
      private String serverName;

      ServerInfoPleaseWait(ReplicaOfRootUI sui, String server)
      {
         super();
         replicaUI = sui;
         serverName = "";
         serverName = server;
         setAllowCloseDialog(false);
      }

      public void action() throws NamingException, SessionException
      {
         try
         {
            // The reply is split on ';': the first token becomes osVersion and the second is
            // parsed as dsVersion. For example, "411;7" gives "411" and 7. A second token that is
            // not numeric throws NumberFormatException.
            String info = treeAndServerInfo.getServerInfo(serverName);
            StringTokenizer st = new StringTokenizer(info, ";", false);
            replicaUI.osVersion = st.nextToken();
            replicaUI.dsVersion = new Long(st.nextToken());
         }
         catch (SessionException sex)
         {
            // Each caught exception is printed and rethrown unchanged, so onNext still sees it and
            // shows its message.
            sex.printStackTrace();
            throw(sex);
         }
         catch (NamingException nmex)
         {
            nmex.printStackTrace();
            throw(nmex);
         }
         catch (NumberFormatException nf)
         {
            nf.printStackTrace();
            throw(nf);
         }

      }
   }

   /**
    * Prepares the chosen server inside a wait dialog. It unloads the listed modules if loaded,
    * copies the ndsem module for the stored prep choice into sys:system, loads it with -fix, logs
    * success, then unlinks the copied file. rValue reports the outcome.
    */
   private static class RepairPleaseWait extends PleaseWaitAction 
   {
      private final ReplicaOfRootUI replicaUI;
      private String serverName;
      private String dest;
      private String moduleName;
      private String moduleSourceLocation;
      private String moduleLoadCommand;
      private String moduleDestinationLocation;
      /**
       * Starts true and is set to false by any failure; onNext reads it through getRValue after
       * performAction.
       */
      private boolean rValue;
      /**
       * Handled in array order; the first module that is loaded but fails to unload stops the
       * whole run.
       */
      private String [] nlmsToCheck =
                     { "install.nlm",
                       "nwconfig.nlm",
                       "dsi.nlm",
                       "dsrepair.nlm",
                       "dsview.nlm",
                       "dsmig.nlm",
                       "dsmaint.nlm",
                       "dsbacker.nlm",
                       "nuwagent.nlm",
                       "nwi.nlm",
                       "nwids.nlm",
                       "nwidsis.nlm"
                     };

      RepairPleaseWait(ReplicaOfRootUI ui, String server)
      {
         super();
         replicaUI = ui;
         serverName = "";
         dest = "";
         moduleName = "";
         moduleSourceLocation = "";
         moduleLoadCommand = "";
         moduleDestinationLocation = "";
         rValue = true;
         serverName = server;
         setAllowCloseDialog(false);
         dest = new StringBuffer("netware://Servers/").append(
                                  serverName).append("/FileSystem/sys/system/").toString();

      }

      public boolean getRValue()
      {
         return rValue;
      }

      public void action()
      {
         RemoteNLMProxy rp = null;
         try
         {
            String server = replicaUI.productNode.getFindMasterUI().getTreeName();
            int i = 0;
            if ((i = server.lastIndexOf('/')) > -1)
            {
               server = server.substring(i+1);
            }
         
            // All unload and load requests go through this proxy for the chosen server, and it is
            // disconnected on every path that leaves the try block.
            rp = new RemoteNLMProxy(serverName);
         
            int howMany = Array.getLength(nlmsToCheck);
            Object [] msgArgs = { serverName, "" };
         
            for (int x=0; x < howMany; x++)
            {
               // Modules that are not loaded are skipped. On an unload failure, msgArgs[1] is set
               // to that module's name for the UnloadNLMFailed message.
               if (rp.isNLMLoaded(nlmsToCheck[x]))
               {
                  if (rp.unloadRemoteNLM(nlmsToCheck[x]) == false)
                  {
                     msgArgs[1] = nlmsToCheck[x];
                     MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                                    replicaUI.messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                                    replicaUI.messageFile.getMessage("UpdateNDS.UnloadNLMFailed", msgArgs));
           
                     rValue = false;
                     break;
                  }
               }
            }
         
            // Stops before any copy when an unload failed, disconnecting first.
            if (rValue == false)
            {
               rp.disconnect();
               return;
            }
         
            CopyEngine ce = new CopyEngine();
   
            // The prep choice set in onNext picks the module, its source folder and its load
            // command; with neither choice these stay "".
            if (replicaUI.productNode.getPrepChoice() == UpdateNDSProduct.PREP_NETWARE4_FOR_NDS8)
            {
                moduleName = "ndsem4.nlm";
                moduleSourceLocation = "\\..\\products\\DSUD4x";
                moduleLoadCommand = "sys:system\\ndsem4.nlm -fix";
                moduleDestinationLocation = "sys:system\\ndsem4.nlm";
            }
            else if (replicaUI.productNode.getPrepChoice() == UpdateNDSProduct.PREP_NETWARE5_FOR_NDS8)
            {
                moduleName = "ndsem5.nlm";
                moduleSourceLocation = "\\..\\products\\DSUD5x";
                moduleLoadCommand = "sys:system\\ndsem5.nlm -fix";
                moduleDestinationLocation = "sys:system\\ndsem5.nlm";
            }
         
            // Copies from the relative source folder to dest; any nonzero return counts as a
            // failed copy.
            int rc = ce.copy(moduleName, moduleSourceLocation, dest);
   
            if (rc != 0)
            {
               Object [] msgArgs1 = { moduleName};
               MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                              replicaUI.messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                              replicaUI.messageFile.getMessage("UpdateNDS.CopyFileFailed", msgArgs1));
   
               rValue = false;
            }
         
            // a failed copy leaves no module to load
            else if (rp.loadRemoteNLM(moduleLoadCommand) == false)
            {
                Object [] msgArgs1 = { moduleName};

                MessageBox mb = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), 
                                               replicaUI.messageFile.getMessage("UpdateNDS.descriptiveName"), 
                                               replicaUI.messageFile.getMessage("UpdateNDS.LoadNLMFailed", msgArgs1));

                rValue = false;
            }
            else
            {
                Object [] msgArgs1 = { serverName };
                // Success is only logged; rValue stays true from construction.
                replicaUI.log.writeLogFile(this, 1, 0, 
                                           replicaUI.messageFile.getMessage("UpdateNDS.ServerPreped", msgArgs1));
      
                // remove the copied module from the server's sys:system
                FileLocation fl = new FileLocation(serverName + "\\SYS:\\system", null, null);   
                // The location is validated before the module is unlinked from it.
                fl.validate(false, false);
                fl.unlink(moduleName);
            }
         
            rp.disconnect();
         }
         catch (InstallException ie)
         {
             // rp is still null when the RemoteNLMProxy constructor itself threw, so there is
             // nothing to disconnect.
             if (rp != null)
             {
                rp.disconnect();
             }
             rValue = false;
             ie.printStackTrace();
         }


      } // end action()
   }
}
