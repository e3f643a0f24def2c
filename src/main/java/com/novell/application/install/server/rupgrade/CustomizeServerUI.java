/*
 * Wizard panel that lets the user set four upgrade options on a RemoteUpgradeNode: reboot,
 * hardware detection, removal and the DS version flag. onTop loads the check boxes from the node,
 * and onNext writes them back. Both onNext and onCancel clear the initialized flag, so the next
 * time the panel comes on top it reloads from the node. Labels and form layout constraints all
 * come from the RUMsg message file.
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

import javax.swing.JCheckBox;

public class CustomizeServerUI extends PropertyPanel {

	Font font;
	JCheckBox rebootcb;
	JCheckBox detectcb;
	JCheckBox removecb;
	JCheckBox dsVersioncb;
	RemoteUpgradeNode node;
	PropertiesMsgFile mf;
	String panelc;
	String boxc;
	InstallLocale displayLocale;
	InstallLog log;
	private DescriptionPanel box;
	/**
	 * Guards onTop so the check boxes are loaded from the node only on the first onTop after
	 * construction, onNext or onCancel.
	 */
	private boolean initialized = false;
	private MultiLineLabel intro;
	private String[] args;

  CustomizeServerUI(RemoteUpgradeNode node)
  {
    // create panel
    super("", "dmtargetsrv_opt.html", "customizeServer");
    displayLocale = new InstallLocale();
    mf = new PropertiesMsgFile(displayLocale, "RUMsg", null);
    setTitle(mf.getMessage("CustomizeServer.title"));
    this.node = node;
    log = Driver.getInstance().getLogFile();
    panelc = mf.getMessage("CustomizeServer.panelc");
    boxc = mf.getMessage("CustomizeServer.boxc");

    font = new ToolKit().getFont();
    this.setFont(font);
    this.setLayout(new XmFormLayout(panelc));

    // create the options box and its layout manager
    this.box = new DescriptionPanel(mf.getMessage("CustomizeServer.Options"));
    this.box.setLayout(new XmFormLayout(boxc));

    // create the components
    intro = new MultiLineLabel(mf.getMessage("CustomizeServer.prompt"));
    intro.setFont(font);
    this.dsVersioncb = new JCheckBox(mf.getMessage("CustomizeServer.DSVersion"));
    this.dsVersioncb.setFont(font);
    this.rebootcb = new JCheckBox(mf.getMessage("CustomizeServer.Reboot"));
    this.rebootcb.setFont(font);
    this.detectcb = new JCheckBox(mf.getMessage("CustomizeServer.Detect"));
    this.detectcb.setFont(font);
    this.removecb = new JCheckBox(mf.getMessage("CustomizeServer.Remove"));
    this.removecb.setFont(font);
    
    // add components to panel
    this.box.add("Nds8cb", this.dsVersioncb);
    this.box.add("Rebootcb", this.rebootcb);
    this.box.add("Detectcb", this.detectcb);
    this.box.add("Removecb", this.removecb);
    this.add("Title", intro);
    this.add("Box", this.box);

  }

	public boolean onNext()
	{
		// The warning is only informational: the method still stores the flags and returns true,
		// so unchecking detection does not block moving on.
		if (detectcb.isSelected() == false)
		{
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("CustomizeServer.HdetectWarning.Title"), mf.getMessage("CustomizeServer.HdetectWarning.Text"));
		}		
		node.setRebootFlag(rebootcb.isSelected());
		node.setDetectFlag(detectcb.isSelected());
		node.setRemoveFlag(removecb.isSelected());
		node.setNDS8Flag(dsVersioncb.isSelected());
    initialized = false;
		return true;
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
    	args = new String[1];
      // The prompt is rebuilt on each reload with the node's destination location as its single
      // argument.
      args[0] = new String(node.getDestLocation());
      intro.setText(mf.getMessage("CustomizeServer.prompt2", args));
			rebootcb.setSelected(node.getRebootFlag());
			detectcb.setSelected(node.getDetectFlag());
			removecb.setSelected(node.getRemoveFlag());
			dsVersioncb.setSelected(node.getNDS8Flag());
			// For a server whose DS major version is 8, the DS version box is forced on and
			// disabled, overriding the flag stored in the node.
			if (node.getDSMajorVersion() == 8)
			{
				dsVersioncb.setSelected(true);
				dsVersioncb.setEnabled(false);
			}
			initialized = true;
		}
		rebootcb.requestFocus();
	}
}
