/*
 * A wizard panel offers three installation kinds as radio buttons, shows an explanation that
 * follows the current pick, and writes the choice to the shared install node when the wizard moves
 * on. The constructor only loads the title, help file and font. The controls are built the first
 * time onTop runs, so onNext and itemStateChanged depend on onTop having run first. For typical or
 * web, onNext stores a selection name on the node, hides the node's choice panel and asks the node
 * to pick products. For custom, it clears the name and shows that panel.
 */
package com.novell.application.install.server.cobra;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * UI components for the typical panel.
 */
public class TypicalPanel
	extends PropertyPanel
        implements ItemListener
{
        /**
         * Guards onTop so the components are created and added only once; on later visits the
         * panel is only repainted.
         */
        private boolean initialized = false;  /* true if panel initialized */
        private Font font;                  /* UI font */
        private PropertiesMsgFile mf;       /* Message file access */
        private InstallLocale displayLocale; /* Locale */
        private MultiLineLabel desc;         /* Panel description  */
        private ButtonGroup cbg;            /* Radio button group */
        private JRadioButton typicalCheckbox;    /* Radio buttons */
        private JRadioButton webCheckbox; 
        private JRadioButton customCheckbox;
        private DescriptionPanel infoBox;   /* Framed informational text */
        private MultiLineLabel info;         /* Informational text */
        /**
         * Base node source
         */
        private CobraInstallNode node;

        /**
         * Create a panel for selecting a typical installation.
         */
        public TypicalPanel(CobraInstallNode node) {
                super("", "", "typical");
                
                /* Initialize UI components */
                displayLocale = new InstallLocale();
                // Kept as a field because the title here, the controls built in onTop and the
                // texts set in itemStateChanged are all read from this one message file.
                mf = new PropertiesMsgFile(displayLocale, 
                        "CobraInstall", 
                        null);
                setTitle(mf.getMessage("TypicalPanel.Title"));
                setHelpFile("typicalpanel.html");
                ToolKit tk = new ToolKit();
                font = tk.getFont();
                this.node = node;
        }

        /**
         * Panel put on display.
         */
        public void onTop(boolean initialPanel) {
                if (!initialized) {
                        // Put components on panel
                        String layout = mf.getMessage("TypicalPanel.Constraints");
                        // Positions come from a constraint string in the message file, not from
                        // code. Each component is added below under a name such as "Description"
                        // or "Info".
                        setLayout(new XmFormLayout(layout));
                        setFont(font);
                        desc = new MultiLineLabel();
                        desc.setFont(font);
                        desc.setText(
                                mf.getMessage("TypicalPanel.Description"));
                        
                        cbg = new ButtonGroup();

                        // Installation type radio buttons
                        typicalCheckbox = new JRadioButton(mf.getMessage("TypicalPanel.typical"), true);
                        typicalCheckbox.setFont(font);
                        webCheckbox = new JRadioButton(mf.getMessage("TypicalPanel.web"), true);
                        webCheckbox.setFont(font);
                        customCheckbox = new JRadioButton(mf.getMessage("TypicalPanel.custom"), true);
                        customCheckbox.setFont(font);
                        // All three buttons are created selected, but a ButtonGroup keeps at most
                        // one selected. Adding web and custom while typical is already selected
                        // clears them, so typical is the starting choice.
                        cbg.add(typicalCheckbox);
                        cbg.add(webCheckbox);
                        cbg.add(customCheckbox);

                        infoBox = new DescriptionPanel(
                                mf.getMessage("TypicalPanel.Info"));
                        layout = mf.getMessage("TypicalPanel.InfoConstraints");
                        infoBox.setLayout(new XmFormLayout(layout));
                        info = new MultiLineLabel();
                        info.setFont(font);
                        // Starts with the typical text so the explanation matches the button that
                        // is selected at first.
                        info.setText(
				mf.getMessage("TypicalPanel.InfoTypical"));

                        add("Description", desc);
                        add("Typical", typicalCheckbox);
                        add("Web", webCheckbox);
                        add("Custom", customCheckbox);

                        infoBox.add("Text", info);
                        add("Info", infoBox);
                        
                        // Listeners are attached only after info exists, because every change
                        // event writes to info.
                        typicalCheckbox.addItemListener(this);
                        webCheckbox.addItemListener(this);
                        customCheckbox.addItemListener(this);
                        initialized = true;
                }
                else {
                        // Components already exist on later visits, so the panel is only redrawn.
                        paintAll(getGraphics());
                }
        }

        /**
         * Panel moved to next panel.
         * @return true for ok, false if next aborted.
         */
        public boolean onNext() {
                boolean retCode = true;
                PleaseWaitBox waiting = new PleaseWaitBox(
                	mf.getMessage("PleaseWait.Title"), 
                	mf.getMessage("PleaseWait.Title"));
                
                // The buttons are tested in a fixed order, and only one branch runs. For custom,
                // retCode stays true and productSelection is set to null, so the product choice
                // moves to the choice panel that is made visible here.
                if (typicalCheckbox.isSelected()) {
                    node.productSelection = "default";
                    node.choicePanel.setDisplayableInWizard(false);
                    // A false result from the node makes onNext return false, which the method's
                    // own comment describes as aborting the move to the next panel.
                    retCode = node.selectTypicalProducts();
                } else if (webCheckbox.isSelected()) {
                    node.productSelection = "web";
                    node.choicePanel.setDisplayableInWizard(false);
                    retCode = node.selectWebProducts();
                } else if (customCheckbox.isSelected()) {
                    node.productSelection = null;
                    node.choicePanel.setDisplayableInWizard(true);
                }
                
                
                if (waiting != null) {
                	// The wait box is closed whichever button was picked, before the result is
                	// returned.
                	waiting.dispose();
                }
        		return retCode;
        }

        /**
         * Typical panel cancelled. No cleanup is needed
         * @return true always
         */
        public boolean onCancel() {
                return true;
        }
        
        /**
         * Runs for both deselection and selection events and sets the text from the source alone.
         * When the user switches buttons, the group clears the old button before the new one's
         * event, so the text ends on the new choice.
         */
        public void itemStateChanged(ItemEvent e) {
                Object src = e.getSource();
                
            	if (src == typicalCheckbox) {
            		info.setText(mf.getMessage("TypicalPanel.InfoTypical"));
            		info.repaint();
            	} else if (src == webCheckbox) {
            		info.setText(mf.getMessage("TypicalPanel.InfoWeb"));
            		info.repaint();
            	} else if (src == customCheckbox) {
            		info.setText(mf.getMessage("TypicalPanel.InfoCustom"));
            		info.repaint();
            	}
            }

}
