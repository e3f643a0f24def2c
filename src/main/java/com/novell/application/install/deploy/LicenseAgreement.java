/*
 * Shows the license text in a scrolling panel. The constructor locates DM_lic.txt, reads it line
 * by line into a buffer, and puts the text in a MultiLineLabel inside a bordered scroll pane laid
 * out by XmFormLayout. Any exception while locating or reading sets the error flag, which
 * okToRegisterPanel reports to the caller. The panel is still built with whatever text was read
 * before the failure.
 */
package com.novell.application.install.deploy;

import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class LicenseAgreement extends JPanel
{
    PropertiesMsgFile msgFile;
    StringBuffer strBuff;
    boolean error = false;
    boolean firstTab = true;
    ToolKit toolKit;
    private static final int SCROLL_INCREMENT = 28;
    MultiLineLabel label;
    JScrollPane scrollPane;
    boolean debug = true;

    public LicenseAgreement()
    {
        toolKit = new ToolKit();
        this.msgFile = toolKit.getMsgFile();
        this.strBuff = new StringBuffer();

        try
        {
            // If both lookups return null, new FileInputStream(null) throws NullPointerException,
            // and the catch turns that into the error flag.
            String cFile = findLicenseFile("DM_lic.txt");
            FileInputStream licenseFile = new FileInputStream(cFile);
            BufferedReader bufferedLicenseFile = new BufferedReader(new InputStreamReader(licenseFile) );

            for (String s = bufferedLicenseFile.readLine(); s != null; s = bufferedLicenseFile.readLine() )
            {
                // readLine strips line terminators, so "\n" is appended again for the label to
                // break lines on.
                this.strBuff.append( s + "\n" );
            }
            // close stream
            bufferedLicenseFile.close();
        }
        catch (Exception exception)
        {
            this.error = true;
        }
        this.label = new MultiLineLabel(this.strBuff.toString());
        this.scrollPane = new JScrollPane(this.label);
        this.scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Each arrow-button scroll step moves 28 pixels.
        this.scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_INCREMENT);

        String formLayout;
        // Anchors the component added as "Text" to the form edges: 5 pixels from the top, 4 from
        // the left and right, and 6 from the bottom.
        formLayout = "Text.top=form.top+5,Text.left=form.left+4,Text.right=form.right-4,Text.bottom=form.bottom-6";
        // Construct the license agreement panel
        this.setLayout(new XmFormLayout(formLayout));
        add("Text", this.scrollPane);

    } // LicenseAgreement constructor

    public boolean okToRegisterPanel()
    {
        if (this.error) {
            return false;
        }
        return true;
    }

    public Insets getInsets()
    {
        return new Insets(2, 6, 2, 2);
    }

    public void onTop(boolean top)
    {
    }

    public boolean onNext()
    {
        return true;
    }

    private String findLicenseFile( String filename)
    {
        // The "license" subdirectory wins. "data" is tried only when the first lookup returns
        // null, and null comes back if neither holds the file.
        dk_main mainContainer = dk_main.getCurrentInstance();

        // try looking in subdirectory "license" first
        String licenseFileName = mainContainer.locateNIFile(filename, "license");
        if (licenseFileName !=null) {
            debugPrint("findLicenseFile found " + licenseFileName);
            return licenseFileName;
        }
        // else look in subdir data

        licenseFileName = mainContainer.locateNIFile(filename, "data");
        debugPrint("findLicenseFile found " + licenseFileName);
        return licenseFileName;
    }

    void debugPrint(String s)
    {
        if (debug)
        {
            System.out.println(s);
            return;
        }
    }

}
