/*
 * Holds one network card's IP settings together with the Swing panel used to edit them: an enable
 * checkbox and three IPTextFields for address, mask and gateway, all placed inside mainpanel by
 * the constructor. The strings ipaddr, mask and gateway are separate from those fields, and the
 * change tracking compares them with copies taken by saveOrigInfo. The parsing methods read the
 * name and slot from loadline, which must be set before they are called. Checking or clearing the
 * checkbox turns the prompts and fields on or off together.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPCardStruct implements ItemListener
{
   public JCheckBox enabledcb;
   /**
    * A plain flag set through setEnabled; itemStateChanged does not update it when the checkbox
    * changes.
    */
   public boolean enabled;
   public String ipaddr, mask, gateway;
   /**
    * Copies taken by saveOrigInfo, with null stored as an empty string.
    */
   private String origipaddr,origmask,origgateway;
   public IPTextField ipaddrtf, masktf, gatewaytf;
   private boolean bound = false;
   private boolean changeable = true;
   private boolean haschanged = false;    // Set to true if card info is changed
   public String loadline;
   public String bindline;
   public String frametype;
   PropertiesMsgFile mf;
   public JPanel mainpanel, centerpanel;
   JLabel ipPrompt, maskPrompt, gatewayPrompt;
   Box box;
   JPanel pane;
   DescriptionPanel protocolBox;
   String panelc, titlec;

 public IPCardStruct()
 {
    // displayLocale is set by its field initializer, which runs before this constructor body even
    // though the field is declared below, so it is not null here.
    mf = new PropertiesMsgFile(displayLocale, "IPConfigMsg", null);
    panelc = mf.getMessage("NWICardStruct.panelc");
    titlec = mf.getMessage("NWICardStruct.titlec");
    ToolKit tk = new ToolKit();
    font = tk.getFont();
    enabledcb = new JCheckBox(mf.getMessage("NWIProtocols.ipbindprompt"));
    enabledcb.setFont(font);
    ipaddrtf = new IPTextField();
    masktf = new IPTextField();
    gatewaytf = new IPTextField();
    mainpanel = new JPanel();
    mainpanel.setLayout( new GridLayout(1,1));
    centerpanel = new JPanel();
    centerpanel.setLayout(new XmFormLayout(panelc));
    protocolBox  = new DescriptionPanel(mf.getMessage("NWIProtMainPage.protocolheading"));
    protocolBox.setLayout( new XmFormLayout(titlec));
    ipPrompt = new JLabel(mf.getMessage("NWIProtMainPage.ipheading2"));
    ipPrompt.setFont(font);
    maskPrompt = new JLabel(mf.getMessage("NWIProtMainPage.ipheading3"));
    maskPrompt.setFont(font);
    gatewayPrompt = new JLabel(mf.getMessage("NWIProtMainPage.ipheading4"));
    gatewayPrompt.setFont(font);

    centerpanel.add("Enabledcb", enabledcb);
    centerpanel.add("IPPrompt", ipPrompt);
    centerpanel.add("IPAddr", ipaddrtf);
    centerpanel.add("MaskPrompt", maskPrompt);
    centerpanel.add("Mask", masktf);
    centerpanel.add("GatewayPrompt", gatewayPrompt);
    centerpanel.add("Gateway", gatewaytf);
    protocolBox.add("Panel", centerpanel);
    mainpanel.add(protocolBox);
    enabledcb.addItemListener(this);
 }

 InstallLocale displayLocale = new InstallLocale();
 public String oldlogicalname;
 int i, j, lastpicked;
 Font font;

 /*   This function parses the logical name from the
  *   load line.
  */
	public String getLogicalName()
	{
      // The first token that starts with NAME=, in any case, wins. Its value after the
      // five-character prefix is uppercased, so name=card_1_eii gives CARD_1_EII. Returns null
      // when no such token exists.
      StringTokenizer st = new StringTokenizer(loadline);

      while (st.hasMoreTokens())
      {
         String temp=st.nextToken();
         if (temp.toUpperCase().startsWith("NAME="))
         {
            String name=temp.substring(5);
            return name.toUpperCase();
         }
      }
      return null;
   }


   /*   This function parses the real name from the
    *   load line.
    */
 	public String getName()
	{
      StringTokenizer st = new StringTokenizer(loadline);

      while (st.hasMoreTokens())
      {
         String temp=st.nextToken();
         if (temp.toUpperCase().startsWith("NAME="))
         {
            String name=temp.substring(5);
            // Drops the last four characters and keeps the case, so NAME=card_1_eii gives card_1.
            // A value shorter than four characters makes substring throw.
            name=name.substring(0, (name.length() - 4));
            return name;
         }
      }
      return null;
   }


    /*   This function parses the slot or port of the card
     *   from the load line.
     */
  	public String getSlot()
	{
      StringTokenizer st = new StringTokenizer(loadline);
      String temp=null, theslot = null;

      // Every token is checked, so the last SLOT or PORT token wins. The whole token is returned,
      // prefix included.
      while (st.hasMoreTokens())
      {
         temp=st.nextToken();
         if (temp.toUpperCase().startsWith("SLOT"))
         {
            // Assumes a five-character prefix such as SLOT=. SLOT=3 is returned as SLOT=3, while
            // SLOT=10001 has a five-character value and gives null.
            String name=temp.substring(5);

            if (name.length() > 4) // A slot value longer than four characters is not used.
               theslot = null;
            else
               theslot = temp;
         }
         else if (temp.toUpperCase().startsWith("PORT"))
         {
            theslot = temp;
         }
      }
      // With no usable token, the localized SlotUnknown text is returned instead of null.
      if (theslot == null)
         theslot = mf.getMessage("NWICardStruct.SlotUnknown");
      return theslot;
   }

   public boolean isEnabled()
   {
   	return enabled;
   }

   public void setEnabled(boolean iEnabled)
   {
   	enabled = iEnabled;
   }

   public boolean isBound()
   {
   	return bound;
   }

   public void setBound(boolean iBound)
   {
   	bound = iBound;
   }

   public boolean isChangeable()
   {
   	return changeable;
   }

   public void setChangeable(boolean iChangeable)
   {
   	changeable = iChangeable;
   }

   public boolean hasChanged()         // Do not call prior to saving original data.
   {                                   // Otherwise, results are not meaningful.
      hasitChanged();                  // Triggers checkup
   	return haschanged;
   }

   public void saveOrigInfo()          // Call this first before hasitChanged()
   {                                   // can be used.
      // Null is saved as an empty string, and hasitChanged also maps null to empty, so null and
      // empty compare as equal.
      if (ipaddr == null)
         origipaddr = new String("");
      else
         origipaddr = new String(ipaddr);
      if (mask == null)
         origmask = new String("");
      else
         origmask = new String(mask);
      if (gateway == null)
         origgateway = new String("");
      else
         origgateway = new String(gateway);
   }

   /*    private hasitChanged()          // Sets or clears the haschanged flag.
    *
    *    Requires that saveOrigInfo has been called previously. Compares the
    *    current IP address, gateway and mask with the saved ones.
    */

   private void hasitChanged()          // Sets or clears the haschanged flag.
   {                                   // Requires that saveOrigInfo has been called.
      if ((ipaddr == null ? "" : ipaddr).equals(origipaddr) && (gateway == null ? "" : gateway).equals(origgateway)
         && (mask == null ? "" : mask).equals(origmask))
         haschanged = false;
      else
         haschanged = true;
   }


   /**
    * The cleared flag lasts only until the next hasChanged call, which recomputes it. Calling
    * saveOrigInfo makes the current values the new baseline.
    */
   public void resetChangedFlag()          // Clears the haschanged flag.
   {
      haschanged = false;
   }


   public void itemStateChanged(ItemEvent event)
   {
      if (event.getSource() == enabledcb)
      {
         // Selecting the checkbox turns the three prompts on and passes true to setValidMsg,
         // setEnabled and setEditable on each field; deselecting passes false to all of them.
         // Other item sources are ignored.
         if (event.getStateChange() == ItemEvent.SELECTED)
         {
            ipPrompt.setEnabled(true);
            maskPrompt.setEnabled(true);
            gatewayPrompt.setEnabled(true);
            ipaddrtf.setValidMsg(true);
            ipaddrtf.setEnabled(true);
            ipaddrtf.setEditable(true);
            masktf.setValidMsg(true);
            masktf.setEnabled(true);
            masktf.setEditable(true);
            gatewaytf.setValidMsg(true);
            gatewaytf.setEnabled(true);
            gatewaytf.setEditable(true);
         }
         else if (event.getStateChange() == ItemEvent.DESELECTED)
         {
            ipPrompt.setEnabled(false);
            maskPrompt.setEnabled(false);
            gatewayPrompt.setEnabled(false);
            ipaddrtf.setValidMsg(false);
            ipaddrtf.setEnabled(false);
            ipaddrtf.setEditable(false);
            masktf.setValidMsg(false);
            masktf.setEnabled(false);
            masktf.setEditable(false);
            gatewaytf.setValidMsg(false);
            gatewaytf.setEnabled(false);
            gatewaytf.setEditable(false);
         }
      }
   }
}
