/*
 * Final wizard panel of the update: it shows an intro label with an information icon plus notes
 * chosen by the product's update mode. The constructor picks one of two form layouts. Update mode
 * adds a sync note between the intro and the notes, and prepare mode leaves it out. Each time the
 * panel comes to the front, onTop labels the wizard's Next button Finished, disables Back, hides
 * Cancel and reloads the intro and notes text for the current mode.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Container;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
* This is the last panel of the Update NDS install.  It shows
* a summary and notes for the current update mode.
*/
public class SummaryUI extends PropertyPanel
{ 
	UpdateNDSProduct productNode;
	private static final String FYI_GIF_FILE = "information.gif";

	private JLabel jlbIntro;
	private MultiLineLabel syncNote;
	private MultiLineLabel lbFYI;
	private Image image;
	private ZipImage zipimg;
	private PropertiesMsgFile mf;
	private InstallLocale displayLocale;
	private InstallLog log;
	private int updateMode;
	
	SummaryUI(UpdateNDSProduct newProductNode)
	{
		super("Update NDS", null, "SummaryUI");
		productNode = newProductNode;
		displayLocale = new InstallLocale();
		mf = new PropertiesMsgFile(displayLocale, "UpdateNDS", null);
		ToolKit tk = ToolKit.getDefaultToolKit();
		log = tk.getLogFile();
		setTitle(mf.getMessage("UpdateNDS.descriptiveName"));
		zipimg = new ZipImage();
		// The image is looked up by file name through ZipImage and becomes the intro label's icon
		// in either mode.
		image = zipimg.getImage(FYI_GIF_FILE);
		if(productNode.getUpdateMode() == UpdateNDSProduct.UPDATE_NDS)
		{
			// Each constraint refers to a child added below by the same name. syncNote's bottom is
			// 30 below its top and lbFYI's is 70 below its top, and each sits 20 below the
			// component above it.
			String strSummType1[] = {
				"jlbIntro.top=form.top+5",
				"jlbIntro.left=form.left+5",
				"syncNote.top=jlbIntro.bottom+20",
				"syncNote.left=jlbIntro.left",
				"syncNote.right=form.right-5",
				"syncNote.bottom=syncNote.top+30",
				"lbFYI.top=syncNote.bottom+20",
				"lbFYI.left=jlbIntro.left",
				"lbFYI.right=syncNote.right",
				"lbFYI.bottom=lbFYI.top+70"};
				setLayout(new XmFormLayout(strSummType1));
			jlbIntro = new JLabel(mf.getMessage("UpdateNDS.SummaryUpdate"), 
				new ImageIcon(image),
				JLabel.LEFT);
			lbFYI = new MultiLineLabel(mf.getMessage(
				"UpdateNDS.SummaryUpdateNotes"));
			syncNote = new MultiLineLabel(mf.getMessage("UpdateNDS.SummaryUpdateNotes1"));
			add("jlbIntro", jlbIntro);
			add("syncNote", syncNote);
			add("lbFYI", lbFYI);
		}
		else if(productNode.getUpdateMode() == UpdateNDSProduct.PREPARE_FOR_NDS8)
		{
			// The same form as the update layout without syncNote, so lbFYI sits 20 below the
			// intro.
			String strSummType2[] = {
				"jlbIntro.top=form.top+5",
				"jlbIntro.left=form.left+5",
				"lbFYI.top=jlbIntro.bottom+20",
				"lbFYI.left=jlbIntro.left",
				"lbFYI.right=form.right-5",
				"lbFYI.bottom=lbFYI.top+70"};
			setLayout(new XmFormLayout(strSummType2));
			jlbIntro = new JLabel(mf.getMessage("UpdateNDS.SummaryPrepare"),
				new ImageIcon(image),
				JLabel.LEFT);
			lbFYI = new MultiLineLabel(mf.getMessage(
				"UpdateNDS.SummaryPrepareNotes"));
			add("jlbIntro", jlbIntro);
			add("lbFYI", lbFYI);
		}
		jlbIntro.setFont(font);
	}
	
	public void onTop(boolean activateFlag)
	{
		// Runs each time this panel is brought to the front, so the button changes below are
		// applied again on every visit.
		super.onTop(activateFlag);
		
		// Get the Panel manager and fix the next button label
		ToolKit tk = new ToolKit();
		tk.getPanelManager().setNextLabel(mf.getMessage("UpdateNDS.Finished"));
		tk.getPanelManager().setBackEnabled(false);
		tk.getPanelManager().setCancelVisible(false);
		
		// Reset the strings, we might have come through again
		if(productNode.getUpdateMode() == UpdateNDSProduct.UPDATE_NDS)
		{
			// Only the intro and the notes are reset; syncNote keeps the text set in the
			// constructor.
			jlbIntro.setText(mf.getMessage("UpdateNDS.SummaryUpdate"));
			lbFYI.setText(mf.getMessage("UpdateNDS.SummaryUpdateNotes"));
		}
		else if(productNode.getUpdateMode() == UpdateNDSProduct.PREPARE_FOR_NDS8)
		{
			jlbIntro.setText(mf.getMessage("UpdateNDS.SummaryPrepare"));
			lbFYI.setText(mf.getMessage("UpdateNDS.SummaryPrepareNotes"));
		}
	}
	
	public boolean onNext()
	{
		// Always returns true, so this panel never refuses to move on.
		super.onNext();
		
		return(true);
	}
}
