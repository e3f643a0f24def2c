/*
 * Modal dialog that asks for a server name plus an IP or an IPX address, tries to reach that
 * server in the tree given to the constructor, and on success hands the server's name, DS build
 * and OS version to the owning Server4xInfoUI. The constructor builds the widgets in init, places
 * them in addComponents and then shows the dialog, so construction returns only once the dialog is
 * closed. The OK handler tries IP first and IPX second through attemptToConnect. That method fills
 * the version fields and the static serverFound flag, which the handler reads right afterwards.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.IPXTextField;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Color;
import java.awt.Cursor;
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import novell.jclient.JCContext;
import novell.jclient.JCException;
import novell.jclient.JCNetworkAddress;
import novell.jclient.JCPingInfo;

class SpecifyServerDlg extends JDialog implements ActionListener, FocusListener,
WindowListener, KeyListener
{
      private InstallLocale displayLocale;
      private PropertiesMsgFile mf;
      /**
       * Read once per dialog from Util; keyTyped checks it only for the value 1.
       */
      private int osType = Util.getOStype();
      
      /**
       * Written by a successful ping in attemptToConnect and read straight after by
       * actionPerformed to build the strings passed to addServer.
       */
      private int dsVersion;
      private int osMajorVersion;
      private int osMinorVersion;
      
      private DescriptionPanel serverBox;
      private DescriptionPanel protocolBox;
      
      private  FeButton btnOkay, btnCancel;
      /**
       * Caret limit for the server name field in keyTyped: a key typed with the caret at position
       * 35 or beyond beeps and is dropped.
       */
      private  final int MAX_TREE_LENGTH = 35;
      private  final int MAX_IP_LENGTH = 16;
      private final int MAX_IPX_LENGTH = 8;
      private JTextField tfServerName = new JTextField(32);
      private IPTextField tfIP = new IPTextField();
      private JTextField tfIPX = new IPXTextField();
      private  JLabel lbIP = new JLabel();
      private  JLabel lbIPX = new JLabel();
      private  long intIPX ;
      private byte [] ipxAddr;
      private byte [] ipAddr;
      private Font font;
      private JFrame frame;
      private Server4xInfoUI panel;
      private String treeName = "";
      /**
       * Static, so every dialog shares it and callers can read the last outcome without an
       * instance. init and Cancel reset it to false, and only a successful ping sets it to true.
       * actionPerformed skips the IPX attempt while it is true.
       */
      protected static boolean serverFound = false;
      private boolean triedIP = false;  //true from an IP attempt until the IPX attempt.
      // A failed IP connect then shows no error
      // while an IPX address is still to be tried
      
      public SpecifyServerDlg(JFrame frame, Server4xInfoUI panel, String title,
      String tree)
      {
            // Modal to frame. Because addComponents shows the dialog as its last act, the caller's
            // constructor call blocks until the dialog is disposed or hidden.
            super(frame, title, true);
            // Upper-cased once here. attemptToConnect prefixes it with a backslash, so a tree
            // given as "acme" is resolved as \ACME.
            this.treeName = tree.toUpperCase();
            this.frame = frame;
            this.panel = panel;
            // init must run first, because addComponents adds the widgets and layouts that init
            // creates and then shows the dialog.
            init();
            addComponents();
      }
      
      private void init()
      {
            displayLocale 	= new InstallLocale();
            // Every label, button caption, error text and layout constraint string in this dialog
            // comes from the UpdateNDS message file.
            mf = new PropertiesMsgFile(displayLocale,
            "UpdateNDS", null);
            // Clears the shared flag so that a success left by an earlier dialog cannot make this
            // one skip its IPX attempt.
            serverFound = false;
            font = (new ToolKit()).getFont();
            btnOkay = new FeButton(mf.getMessage("SpecifyServerDlg.Ok"));
            btnCancel = new FeButton(mf.getMessage("SpecifyServerDlg.Cancel"));
            
            // Do the fun UI stuff
            tfServerName.addKeyListener(this);
            tfIP.setValidMsg(true);
            btnOkay.addActionListener(this);
            btnCancel.addActionListener(this);
            // Only the name field is registered for focus events here, so leaving it runs the
            // upper-casing branch of focusLost.
            tfServerName.addFocusListener(this);
            lbIP.setFont(font);
            lbIPX.setFont(font);
            lbIP.setText(mf.getMessage("SpecifyServerDlg.IP"));
            lbIPX.setText(mf.getMessage("SpecifyServerDlg.IPX"));
            tfIP.setFont(font);
            tfIPX.setFont(font);
            tfIP.setValidMsg(true);
            
            // Create the description panels
            serverBox = new DescriptionPanel(mf.getMessage("SpecifyServerDlg."+
            "ServerName"));
            protocolBox = new DescriptionPanel(mf.getMessage("SpecifyServerDlg."+
            "Protocols"));
            
            // Get the layout strings
            String strDialog = mf.getMessage("SpecifyServerDlg.DialogConstraints");
            // addComponents adds each child under a string name, such as ServerName or
            // IPTextField, and these layouts receive those names together with the components.
            String strServer = mf.getMessage("SpecifyServerDlg.ServerConstraints");
            String strProtocol = mf.getMessage("SpecifyServerDlg.ProtocolConstraints");
            
            // Set dialog layout
            getContentPane().setLayout(new XmFormLayout(strDialog));
            serverBox.setLayout(new XmFormLayout(strServer));
            protocolBox.setLayout(new XmFormLayout(strProtocol));
            
            // Do the homework
            this.setBackground(Color.lightGray);
            this.setFont(font);
            // The size is fixed before the dialog is shown, so that setVisible centers it using
            // these bounds.
            this.setSize(300, 300);
      }
      
      private void addComponents()
      {
            getContentPane().add("ServerBox", serverBox);
            serverBox.add("ServerName", tfServerName);
            getContentPane().add("ProtocolBox", protocolBox);
            protocolBox.add("IPLabel", lbIP);
            protocolBox.add("IPTextField", tfIP);
            protocolBox.add("IPXLabel", lbIPX);
            protocolBox.add("IPXTextField", tfIPX);
            getContentPane().add("OkayButton", btnOkay);
            getContentPane().add("CancelButton", btnCancel);
            // The dialog is shown only after every child is in place. Because the dialog is modal,
            // this call blocks until the dialog is closed.
            this.setVisible(true);
            btnOkay.requestFocus();
      }
      
      public void setVisible( boolean visibility)
      {
            // Centers the dialog only when it is being shown. For example, a 300x300 dialog on a
            // 1024x768 screen is placed at (362, 234).
            if( visibility == true)
            {
                  Rectangle r = getBounds();
                  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                  
                  setLocation( (d.width - r.width)/2,
                  (d.height - r.height)/2 );
            }
            super.setVisible( visibility );
      }
      
      /**
       * Codes 2 through 6 show an error box, and 5 and 6 share one message. Codes above 6 or below
       * 2 show nothing.
       */
      public void processIPError(int errorCode)
      {
            String messageKey = null;
            switch(errorCode)
            {
                  case 2:
                        messageKey = "NWIProtMainPage.ipAddressError2";
                        break;
                  case 3:
                        messageKey = "NWIProtMainPage.ipAddressError3";
                        break;
                  case 4:
                        messageKey = "NWIProtMainPage.ipAddressError4";
                        break;
                  case 5:
                        messageKey = "NWIProtMainPage.ipAddressError5";
                        break;
                  case 6:
                        messageKey = "NWIProtMainPage.ipAddressError5";
                        break;
            }
            
            // messageKey is set only for codes 2 through 6, so this range check keeps a null key
            // away from getMessage.
            if (errorCode >= 2 && errorCode <= 6)
            {
                  MessageBox mb = new MessageBox(frame,
                  mf.getMessage("NWIDSException.ErrorHeader"),
                  mf.getMessage(messageKey),
                  MessageBox.BUTTONS_OK, MessageBox.ICON_ERROR);
                  mb.dispose();
                  return;
            }
      }
      
      public void actionPerformed(ActionEvent ae )
      {
            
            if( ae.getSource() == btnOkay)
            {
                  btnOkay.requestFocus();
                  
                  String serverName = tfServerName.getText();
                  try
                  {
                        Thread.sleep(100);
                  }
                  catch(Exception e)
                  {
                  }
                  
                  //Check the parameters the user has entered.  Do we have enough to try?
                  if (serverName.length() < 1 || (tfIPX.getText().length() < 1 && tfIP.getText().length() < 1))
                  {
                        // A name and at least one of the two addresses are required. For example,
                        // a name with only an IPX value passes this check and goes straight to the
                        // IPX attempt.
                        MessageBox mb = new MessageBox(frame,
                        mf.getMessage("SpecifyServerDlg.IncompleteInformation"),
                        mf.getMessage("SpecifyServerDlg.MissingInformation"), MessageBox.BUTTONS_OK, MessageBox.ICON_ERROR);
                        mb.dispose();
                        return;
                  }
                  
                  if (tfIP.getText().length() >= 1)
                  {
                        // Set before the validity check. If the IP attempt then fails,
                        // attemptToConnect shows no box while an IPX value is still waiting to be
                        // tried.
                        triedIP = true;
                        if (!tfIP.isValid())
                              //if the IP address is invalid, just return
                              //to let the user fill it in correctly
                        return;
                        // The value 9 selects the IP branch of attemptToConnect, which passes the
                        // dotted text unchanged.
                        if ( attemptToConnect( tfIP.getText(), 9))
                        {
                              Integer build = new Integer(dsVersion);
                              Integer majorV = new Integer(osMajorVersion);
                              Integer minorV = new Integer(osMinorVersion);
                              String osVersion;
                              
                              // Major and minor are joined as decimal text with no separator. For
                              // example, major 4 and minor 11 give "411", and major 5 and minor 0
                              // give "50".
                              osVersion = majorV.toString() + minorV.toString();
                              
                              
                              panel.addServer(serverName, build.toString(),
                              osVersion);
                              // dispose does not leave this method. The IPX block below is still
                              // skipped, because the successful attempt set serverFound.
                              dispose();
                        }
                        
                  }
                  if (tfIPX.getText().length() >= 1 && !serverFound)   //server wasn't found by trying an IP address.  Try IPX
                  {
                        // the IPX attempt reports its own failure
                        triedIP = false;
                        // The value 0 selects the IPX branch, which parses the field's text as a
                        // hexadecimal network number.
                        if ( attemptToConnect( tfIPX.getText(), 0))
                        {
                              Integer build = new Integer(dsVersion);
                              Integer majorV = new Integer(osMajorVersion);
                              Integer minorV = new Integer(osMinorVersion);
                              String osVersion;
                              
                              osVersion = majorV.toString() + minorV.toString();
                              
                              
                              panel.addServer(serverName, build.toString(),
                              osVersion);
                              dispose();
                              
                        }
                  }
                  
            }
            else if( ae.getSource() == btnCancel)
            {
                  // Clears the shared result, so a caller reading serverFound after Cancel sees no
                  // server.
                  serverFound = false;
                  dispose();
            }
      }
      
      
      /**
       * Returns true only when resolve, connect and ping all succeed in that order; it then stores
       * the ping's build number and OS version and sets serverFound. addressType 0 builds an IPX
       * address and 9 an IP address; any other value leaves ndsNet null. A JCException shows an
       * error box unless this is an IP attempt with an IPX value still to try. Any other Throwable
       * from the inner block is swallowed, and the result stays false.
       */
      private boolean attemptToConnect (String address, int addressType)
      {
            JCContext context = null;
            JCPingInfo pInfo = null;
            String treeFile;
            JCNetworkAddress ndsNet = null;
            boolean connected = false;
            
            context = new JCContext();
            ndsNet = null;
            
            treeFile = "\\" + treeName;
            pInfo = null;
            
            switch (addressType)
            {
                  
                  case 0:  // NDS over IPX
                        // Hexadecimal text such as "0A0B0C0D" becomes network number 0x0A0B0C0D.
                        ndsNet = new JCNetworkAddress(Long.parseLong(address, 16), 1, 1105);
                        break;
                        
                  case 9:  // NDS over IP
                        ndsNet = new JCNetworkAddress(9 ,address, 524);
                        break;
                  default:
                        break;
            }
            
            try {
                  try {
                        
                        // The cursor is reset to the default on success and before an error box is
                        // shown.
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        context.setFlags(128, 0);
                        
                        // resolve with the "virtual servername" may throw a JCException.
                        context.resolve(66, treeFile);
                        
                        // Connect the context
                        
                        context.connect(1, ndsNet);
                        
                        //Get the ping information
                        pInfo = context.ping();
                        // Reaching this line means resolve, connect and ping all succeeded, so the
                        // ping's build number and OS version are copied for actionPerformed.
                        dsVersion = pInfo.buildNumber;
                        osMajorVersion = pInfo.osMajorVersion;
                        osMinorVersion = pInfo.osMinorVersion;
                        
                        serverFound = true;
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        connected = true;
                  }
                  catch (JCException j)
                  {
                        //If an IP address was tried and an IPX address is
                        //still there, don't display an error box.  Otherwise,
                        //display the error message.
                        if(!triedIP || (tfIPX.getText().length() < 1))
                        {
                              // The library's numeric error code and its error text become the two
                              // arguments of the ConnectFailed message.
                              String errorString[] = new String[2];
                              
                              errorString[0] = Integer.toString(j.getErrorCode());
                              errorString[1] = j.getErrorText();
                              
                              setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                              MessageBox mb = new MessageBox(frame,
                              mf.getMessage("SpecifyServerDlg.ErrorHeader"),
                              mf.getMessage("SpecifyServerDlg.ConnectFailed",
                              errorString),
                              MessageBox.BUTTONS_OK, MessageBox.ICON_ERROR);
                              mb.dispose();
                        }
                  }
            }
            catch (Throwable t)
            {
            }
            
            // Both catch blocks fall through to here, so the context is freed whether the attempt
            // succeeded or failed.
            context.free();
            return connected;
      }
      
      //Key listener stuff
      public void keyPressed(KeyEvent event)
      {
      }
      public void keyReleased(KeyEvent event)
      {
      }
      /**
       * Filters what is typed into the server name field. Digits, letters, underscore and hyphen
       * pass, and so do the listed navigation and modifier key codes. Any key typed once the caret
       * reaches position 35 is rejected. A rejected key beeps and is consumed, except backspace,
       * so the user can always shorten the name.
       */
      public void keyTyped(KeyEvent event)
      {
            if (event.getSource() == tfServerName)
            {
                  //if the user enters an unsupported character, beep.
                  //This if statement checks for all valid characters a user
                  //can enter into the Server Name field
                  if (!((event.getKeyChar() >= 48 && event.getKeyChar() <= 57)
                  //0-9
                  || (event.getKeyChar() >= 65 && event.getKeyChar() <= 90) //A-Z
                  || (event.getKeyChar() >= 97 && event.getKeyChar() <= 122)//a-z
                  ||event.getKeyChar() == 95 //underscore
                  ||event.getKeyChar() == 45 //hyphen
                  ||event.getKeyCode() == KeyEvent.VK_ALT
                  || event.getKeyCode() == KeyEvent.VK_CAPS_LOCK
                  || event.getKeyCode() == KeyEvent.VK_CONTROL
                  || event.getKeyCode() == KeyEvent.VK_DELETE
                  || event.getKeyCode() == KeyEvent.VK_END
                  || event.getKeyCode() == KeyEvent.VK_ENTER
                  || event.getKeyCode() == KeyEvent.VK_HOME
                  || event.getKeyCode() == KeyEvent.VK_LEFT
                  || event.getKeyCode() == KeyEvent.VK_RIGHT
                  || event.getKeyCode() == KeyEvent.VK_SHIFT
                  || event.getKeyCode() == KeyEvent.VK_TAB)
                  || tfServerName.getCaretPosition() >= MAX_TREE_LENGTH)
                  {
                        if (event.getKeyChar() != KeyEvent.VK_BACK_SPACE)
                        {
                              Toolkit.getDefaultToolkit().beep();
                              // Only when osType is 1, a synthetic backspace KEY_TYPED event is
                              // dispatched to the same field before the original key is consumed.
                              if (osType == 1)
                              {
                                    KeyEvent keycon = new  KeyEvent(event.getComponent(),
                                    KeyEvent.KEY_TYPED, event.getWhen(),     //SOURCE, ID, WHEN,
                                    0, KeyEvent.VK_BACK_SPACE);              //MODIFIERS, KEYCODE
                                    event.getComponent().dispatchEvent(keycon);
                              }
                              // Consuming the event keeps the rejected character out of the field.
                              event.consume();
                        }
                  }
            }
      }
      
      
      //Focus Listener stuff
      public void focusGained(FocusEvent event)
      {
      }
      /**
       * Derives data from whichever field lost focus. The server name is upper-cased in place, the
       * IPX text becomes the 12-byte ipxAddr, and the IP text becomes the 12-byte ipAddr.
       */
      public void focusLost(FocusEvent event)
      {
            if (event.getSource() == tfServerName)
            {
                  //Force the Server Name to upper case
                  String serverName;
                  
                  serverName = tfServerName.getText().toUpperCase();
                  tfServerName.setText(serverName);
            }
            else if (event.getSource() == tfIPX)
            {
                  if(tfIPX.getText().length() >= 1)
                  {
                        
                        long ipxNetwork;
                        
                        // parse the IPX address
                        ipxNetwork = Long.parseLong(tfIPX.getText(), 16);
                        
                        // Set up the ipx address.  
                        ipxAddr = new byte[12];
                        
                        // Convert the long into 4 bytes
                        ipxAddr[0] = (byte)((ipxNetwork & ~0xffffff) >> 24);
                        // Bytes 0 to 3 hold the network number, high byte first. For example,
                        // "0A0B0C0D" gives 0x0A, 0x0B, 0x0C and 0x0D.
                        ipxAddr[1] = (byte)((ipxNetwork & 0xff0000L) >> 16);
                        ipxAddr[2] = (byte)(((ipxNetwork & ~0xffff00ff) >> 8) );
                        ipxAddr[3] = (byte)(ipxNetwork & 0xffL);
                        // Bytes 4 to 8 are zero and byte 9 is 1, followed by the two socket bytes.
                        ipxAddr[4] =  0;
                        ipxAddr[5] =  0;
                        ipxAddr[6] =  0;
                        ipxAddr[7] =  0;
                        ipxAddr[8] =  0;  
                        ipxAddr[9] = 1;
                        ipxAddr[10] = 4; //socket 0x0451 (1105, NDS)
                        ipxAddr[11] = 81;
                  }
            }
            else if (event.getSource() == tfIP)
            {
                  if(tfIP.getText().length() >= 1)
                  {
                        StringTokenizer st;
                        int octet;
                        
                        // The text is split on dots, and at most four tokens are parsed as
                        // decimal.
                        st = new StringTokenizer(tfIP.getText(), ".");
                        
                        // Set up the ip address.  
                        ipAddr = new byte[12];
                        // Bytes 0 and 1 are fixed values. The octets fill bytes 2 to 5, and bytes
                        // 6 to 11 stay zero.
                        ipAddr[0] = 2;
                        ipAddr[1] = 12;
                        for(int i=0; i<4; i++)
                        {
                              if(st.hasMoreElements())
                              {
                                    // The byte cast wraps values above 127, so 192 is stored as
                                    // -64 with the same bit pattern. A missing token leaves its
                                    // byte at zero, and tokens after the fourth are ignored.
                                    octet = Integer.parseInt(st.nextToken());
                                    if(i==0)
                                    ipAddr[2] = (byte)octet;
                                    if(i==1)
                                    ipAddr[3] = (byte)octet;
                                    if(i==2)
                                    ipAddr[4] = (byte)octet;
                                    if(i==3)
                                    ipAddr[5] = (byte)octet;
                              }
                        }
                  }
            }
      }
      
      //Window Listener stuff
      public void windowClosed(WindowEvent event)
      {
      }
      public void windowOpened(WindowEvent event)
      {
      }
      public void windowDeiconified(WindowEvent event)
      {
      }
      public void windowIconified(WindowEvent event)
      {
      }
      public void windowActivated(WindowEvent event)
      {
      }
      public void windowDeactivated(WindowEvent event)
      {
      }
      /**
       * Hiding and then disposing releases the caller blocked on this modal dialog and leaves
       * serverFound as it was.
       */
      public void windowClosing(WindowEvent event)
      {
            setVisible( false );
            dispose();
      }
      
      
}
