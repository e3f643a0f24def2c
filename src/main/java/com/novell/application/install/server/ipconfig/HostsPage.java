/*
 * Shows a scrollable table with one row per server IP address, where the user types a host name
 * for each address and picks one primary row through a radio group, then writes the rows back to
 * the server. onTop rebuilds every row from nwip.serverProxy each time the page is shown, matching
 * the server's stored host entries to its addresses. onNext clears the server's host entries and
 * writes one entry per row. focusGained scrolls the viewport so the focused row stays visible.
 * onTop must run before onNext, because hostVec is first created in onTop.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;

public class HostsPage extends PropertyPanel implements FocusListener
{
   JLabel intro, ipLabel, hostLabel, primaryLabel;
   ToolKit tk ;
   Font font;
   DescriptionPanel descbox  ;
   PropertiesMsgFile  mf;
   String constraints;
   String hostc;
   String descboxc;
   MultiLineLabel help;
   InstallLocale displayLocale;
   IPConfigNode nwip;
   MessageBox box;

   /**
    * One table row: a label with the IP address, a 15-column text field with the host name, and
    * the radio button the caller passes in, which the caller also adds to the page's ButtonGroup.
    * The names IPAddr, HostTF and Primary are placed by the hostc constraint string.
    */
   static class HostObject extends JPanel
   {
      private HostsPage page;
      JLabel ipAddr;
      JTextField hostTF;
      JRadioButton rb;
      Font f;

      public HostObject(HostsPage p, String constraints, String ipAddress,
                        String host, JRadioButton radio)
      {
          page = p;
          setLayout(new XmFormLayout(constraints));
          ipAddr = new JLabel(ipAddress);
          hostTF = new JTextField(host, 15);
          rb = radio;
          f = Driver.getInstance().getFont();
          ipAddr.setFont(f);
          hostTF.setFont(f);
          setSize(300, 30);
          add("IPAddr", ipAddr);
          add("HostTF", hostTF);
          add("Primary", rb);
      }

      public JRadioButton getRadioButton()
      {
          return rb;
      }

      public JTextField getTF()
      {
          return hostTF;
      }

      public String getIPAddr()
      {
          return ipAddr.getText();
      }

      /**
       * Adds 5 pixels on the left and right and 1 pixel below, which spaces the rows apart in the
       * vertical box.
       */
      public Insets getInsets()
      {
          return new Insets(0, 5, 1, 5);
      }
    }

    private boolean initialized = false;
    /**
     * One loop index shared by onTop and onNext instead of a local variable.
     */
    int i;
    /**
     * hostVec holds the HostObject rows in display order and is what onNext writes. proxyVec holds
     * the server's host entries, each a whitespace-separated string whose first token is an IP
     * address and whose second token, if present, is the host name.
     */
    Vector hostVec,  proxyVec;
    JScrollPane pane;
    JPanel panel;
    Box hostsBox;
    /**
     * Replaced on each onTop so radio buttons from earlier rows are never grouped with the new
     * ones.
     */
    public ButtonGroup bg;
    HostObject hostObj;
    JRadioButton rb;
    InstallLog log;

    /**
     * Builds only the fixed parts of the page; the rows are created later by onTop.
     */
    HostsPage (IPConfigNode nwip)
    {
        super("","nwihostpage.html","hostspage");
        this.nwip=nwip;
        displayLocale = new InstallLocale();

        mf = new PropertiesMsgFile(displayLocale, "IPConfigMsg", null);
        setTitle(mf.getMessage("NWIHostsPage.title"));
        constraints = mf.getMessage("NWIHostsPage.constraints");
        hostc = mf.getMessage("NWIHostsPage.hostpanelc");
        descboxc = mf.getMessage("NWIDNSPage.descriptionc");
        tk = new ToolKit();
        font = tk.getFont();
        setLayout (new XmFormLayout (constraints));
        log = Driver.getInstance().getLogFile();

        intro = new JLabel(mf.getMessage("NWIHostsPage.intro"));
        intro.setFont(font);
        ipLabel = new JLabel(mf.getMessage("NWIHostsPage.ipLabel"));
        ipLabel.setFont(font);
        ipLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        hostLabel = new JLabel(mf.getMessage("NWIHostsPage.hostLabel"));
        hostLabel.setFont(font);
        hostLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        primaryLabel = new JLabel(mf.getMessage("NWIHostsPage.primaryLabel"));
        primaryLabel.setFont(font);
        primaryLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        // Rows go into a vertical Box wrapped in a plain JPanel. focusGained measures visibility
        // against that panel and scrolls the JScrollPane's viewport.
        hostsBox = Box.createVerticalBox();
        panel = new JPanel();
        panel.add(hostsBox);
        pane = new JScrollPane(panel);

        descbox  = new DescriptionPanel(mf.getMessage("NWIDNSPage.description"));
        descbox.setLayout(new XmFormLayout(descboxc));
        help = new  MultiLineLabel(mf.getMessage("NWIHostsPage.help"));
        help.setFont(font);
        descbox.add("Text", help);

        add("Intro", intro);
        add("ipLabel", ipLabel);
        add("primaryLabel", primaryLabel);
        add("hostLabel", hostLabel);
        add("Pane", pane);
        add("Description", descbox);
    }

    /**
     * Replaces every host entry on the server with the rows on screen, in display order, passing
     * the selected radio button as the primary flag. If setHostEntry throws partway, the entries
     * already written stay, the error is logged and shown, and false is returned.
     */
    public boolean onNext()
    {
        try
        {
            // Clearing first means the server keeps only the entries written below, not old
            // entries alongside the new ones.
            nwip.serverProxy.removeAllHostEntries();
            for (i=0; i < hostVec.size(); i++)
           {
              HostObject ho = null;
              ho = (HostObject)hostVec.elementAt(i);
              // The radio button marks the primary entry, and the ButtonGroup lets at most one row
              // pass true.
              nwip.serverProxy.setHostEntry (ho.getIPAddr(), ho.getTF().getText(), (ho.getRadioButton()).isSelected());
           }
           return true;
        }
        catch(InstallException ie)
        {
System.out.println("Caught install exception");
            ie.printStackTrace();
            log.writeLogFile(this, 1, 3, ie.getMessage());
            box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIHostsPage.title"), mf.getMessage("NWIHostsPage.Error"));
            return false;
        }
    }


    public void onTop(boolean forward)
    {

        // Kept hidden while it is emptied and refilled; it is shown and revalidated after the try
        // block.
        hostsBox.setVisible(false);
        hostsBox.removeAll();
        bg = null;
        hostVec = null;
        proxyVec = null;

        bg = new ButtonGroup();
        hostVec = new Vector();
        try
        {
            proxyVec = nwip.serverProxy.getAllHostNames();
            // With no stored host entries, each address gets an empty name and the first address
            // is made primary.
            if (proxyVec == null)
            {
                Vector addressVec=new Vector();
                Vector maskVec=new Vector();
                nwip.serverProxy.getIPAddresses(addressVec, maskVec);

               for (i=0; i < addressVec.size(); i++)
               {
                  rb = new JRadioButton();
                  bg.add(rb);
                  String s = new String ("");
                  if (i==0)
                   rb.setSelected(true);
                  hostObj = new HostObject(this, hostc,(String)addressVec.elementAt(i), s, rb);
                  hostsBox.add(hostObj);
                  hostObj.getTF().addFocusListener(this);
                  hostObj.getRadioButton().addFocusListener(this);
                  hostVec.addElement(hostObj);
               }
            }
            else
            {
               String hostName=null, ipAddress=null;
               Vector addressVec=new Vector();
               Vector maskVec=new Vector();

               nwip.serverProxy.getIPAddresses(addressVec, maskVec);

               boolean selected=false, found=false;
               // Each address is compared with every stored entry. An address that matches several
               // entries gets one row per match, and only a match with the first stored entry (j
               // == 0) selects its row. Example: addresses A and B with entries "B srv" then "A
               // alt" give rows A/alt and B/srv, and B/srv is selected.
               for (i=0; i < addressVec.size(); i++)
               {
                  rb = new JRadioButton();
                  found=false;
                  for (int j=0; j < proxyVec.size(); j++)
                  {
                      hostName = null;
                      ipAddress = null;
                      StringTokenizer st = new StringTokenizer((String)proxyVec.elementAt(j));
                      if (st.hasMoreElements())
                      {
                          ipAddress = st.nextToken();  // get ip address
                          if (st.hasMoreElements())
                            hostName = st.nextToken();  // get hostname
                      }
                      // The comparison ignores case. An entry with no tokens leaves ipAddress
                      // null, which never matches. An entry with only an address gives a null
                      // hostName.
                      if (((String)addressVec.elementAt(i)).equalsIgnoreCase(ipAddress))
                      {
                         if (j == 0)
                         {
                            rb.setSelected( true );
                            selected = true;
                         }
                         bg.add(rb);
                         hostObj = new HostObject(this, hostc,(String)addressVec.elementAt(i), hostName, rb);
                         hostsBox.add(hostObj);
                         hostObj.getTF().addFocusListener(this);// this is for dynamically change scrolling
                         hostObj.getRadioButton().addFocusListener(this);// this is for dynamically change scrolling
                         hostVec.addElement(hostObj);
                         found=true;
                      }
                  }
                  // An address with no stored entry still gets a row, with an empty host name.
                  if (found==false)
                  {
                         bg.add(rb);
                         hostObj = new HostObject(this, hostc,(String)addressVec.elementAt(i), new String(""), rb);
                         hostsBox.add(hostObj);
                         hostObj.getTF().addFocusListener(this);
                         hostObj.getRadioButton().addFocusListener(this);
                         hostVec.addElement(hostObj);
                  }
               }
               if (selected==false) // no host entry was primary; select the first one
               {
                  ((HostObject)hostVec.elementAt(0)).getRadioButton().setSelected(true);
               }
            }

        }
        catch (InstallException e)
        {
           log.writeLogFile(this, 1, 3, e.getMessage());
           e.printStackTrace();
           // The failure is logged and rethrown unchecked with the localized error text. Because
           // setVisible(true) below is skipped, the partly built rows stay hidden.
           throw new InstallRuntimeException(mf.getMessage("NWIHostsPage.Error"));
        }

        // Showing and revalidating the Box makes the rows added above get laid out and painted.
        hostsBox.setVisible(true);
        hostsBox.invalidate();
        hostsBox.validate();
        hostsBox.repaint();


    }

    public void focusGained(FocusEvent fe)
    {
       // Focus listeners are added only to each row's text field and radio button, so the parent
       // is the HostObject row.
       Object obj = fe.getSource();
       if (obj instanceof JComponent)
      {
            Component comp = ((JComponent)obj).getParent();
            Rectangle rect = panel.getVisibleRect();
            Point p = comp.getLocation();
            // Only the row's top-left corner is tested. If that corner is outside the panel's
            // visible area, the viewport scrolls so the row's top is at the top of the view, with
            // x reset to 0.
            if (!rect.contains(comp.getLocation()))
            {
               JViewport view = pane.getViewport();
               p = comp.getLocation();
               p.setLocation(0, p.y);
               view.setViewPosition(p);
            }

      }
    }
    public void focusLost(FocusEvent fe)
    {
    }

    public boolean onCancel()
   {
      // Only resets the initialized flag; the rows built by onTop stay until the next onTop.
      initialized = false;
      return true;
   }

}
