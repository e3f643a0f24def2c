/*
 * Builds the welcome panel: centered multi-line text and a title, both read from the DeployMsg
 * message file.
 */
package com.novell.application.install.deploy;

import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Welcome - splash page for the deployment dialog
 */
public class Welcome extends JPanel
{

    MultiLineLabel intro1;
    String title;

    public Welcome()
    {
        super();

        setLayout( new BorderLayout(0, 0) );

        title = dk_mf.getMessage("DK.WelcomeTitle");

        intro1 = new MultiLineLabel(dk_mf.getMessage("DK.WelcomeText"));
        intro1.setSize(350,60);
        add(intro1, BorderLayout.CENTER);

        
    }

    /**
     * Field initializers run before the constructor body, so the message file is loaded before the
     * constructor reads it.
     */
    PropertiesMsgFile dk_mf = new PropertiesMsgFile("DeployMsg");
    
    public Insets getInsets()
    {
        return new Insets(0, 6, 2, 2);
    }

}
