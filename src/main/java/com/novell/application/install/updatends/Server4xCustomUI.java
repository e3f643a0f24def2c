/*
 * A wizard page offering to back up NDS files to a fixed, read-only location. The checkbox starts
 * selected and, when toggled, enables or disables the location label, field and note together.
 * Other code reads the choice through getBackupDSFilesState, and onNext accepts the page without
 * any check.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class Server4xCustomUI extends PropertyPanel
                             implements ActionListener
{
   UpdateNDSProduct productNode;

   /**
    * Titled panel with its own form layout; the checkbox, label, field and note are placed inside
    * it, not on the page.
    */
   private JPanel jpBackupPanel;
   private JCheckBox jcbBackupFiles;
   private JTextField jtfLocation;
   private JLabel jlbLocation;
   private JLabel jlbNote;
   private PropertiesMsgFile mf;
   private InstallLocale displayLocale;
   private Font font;
   private InstallLog log;

   Server4xCustomUI(UpdateNDSProduct product)
   {
      super("Update NDS", "BackupNDS.html", "Server4xCustomUI");

      productNode = product;

      displayLocale = new InstallLocale();

      mf = new PropertiesMsgFile(displayLocale, "UpdateNDS", null);
      font = ToolKit.getDefaultToolKit().getFont();
      log = ToolKit.getDefaultToolKit().getLogFile();

      setTitle (mf.getMessage("UpdateNDS.descriptiveName"));

      jpBackupPanel = new JPanel();
      TitledBorder border = new TitledBorder (new EtchedBorder(), mf.getMessage("UpdateNDS.BackupTitle"));
      border.setTitleFont(font);
      jpBackupPanel.setBorder(border);

      // The panel fills the page's width and ends 135 pixels above the page's bottom.
      String [] spec = { "jpBackupPanel.top=form.top+10",
                         "jpBackupPanel.left=form.left+10",
                         "jpBackupPanel.right=form.right-5",
                         "jpBackupPanel.bottom=form.bottom-135"
                       };

      setLayout(new XmFormLayout(spec));

      // These constraints refer to the inner panel's form, so each control stacks below the
      // checkbox at the same left edge.
      String [] backupLayout = { "jcbBackupFiles.top=form.top+10",
                                 "jcbBackupFiles.left=form.left+10",
                                 "jlbLocation.left=jcbBackupFiles.left",
                                 "jlbLocation.top=jcbBackupFiles.bottom+10",
                                 "jtfLocation.left=jcbBackupFiles.left",
                                 "jtfLocation.top=jlbLocation.bottom+3",
                                 "jlbNote.left=jcbBackupFiles.left",
                                 "jlbNote.top=jtfLocation.bottom+15"
                                };
      jpBackupPanel.setLayout(new XmFormLayout(backupLayout));

      // Starts selected, which matches the location controls starting enabled.
      jcbBackupFiles = new JCheckBox(mf.getMessage("UpdateNDS.BackupFiles"), true);
      jcbBackupFiles.addActionListener(this);
      jlbLocation = new JLabel(mf.getMessage("UpdateNDS.BackupLocation"));
      // The location is fixed and cannot be edited, so the checkbox is the only user input on this
      // page.
      jtfLocation = new JTextField("sys:\\system\\nds_bak");
      jtfLocation.setEditable(false);
      jlbNote = new JLabel(mf.getMessage("UpdateNDS.BackupNote"));

      // Only the checkbox gets the toolkit font; the labels and field keep their defaults.
      jcbBackupFiles.setFont(font);

      add("jpBackupPanel", jpBackupPanel);
      jpBackupPanel.add("jcbBackupFiles", jcbBackupFiles);
      jpBackupPanel.add("jlbLocation", jlbLocation);
      jpBackupPanel.add("jtfLocation", jtfLocation);
      jpBackupPanel.add("jlbNote", jlbNote);
   }

   /**
    * Keeps the enabled state of the three backup controls in step with the checkbox after each
    * click.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == jcbBackupFiles)
      {
         if (jcbBackupFiles.isSelected())
         {
            jtfLocation.setEnabled(true);
            jlbLocation.setEnabled(true);
            jlbNote.setEnabled(true);
         }
         else
         {
            jtfLocation.setEnabled(false);
            jlbLocation.setEnabled(false);
            jlbNote.setEnabled(false);
         }
      }
   }

   public boolean getBackupDSFilesState()
   {
       return jcbBackupFiles.isSelected();
   }

   public void onTop(boolean flag)
   {
      super.onTop(flag);
   }

   /**
    * Always returns true, so this page never blocks the wizard; the backup choice is only read
    * later.
    */
   public boolean onNext()
   {
      super.onNext();

      return true;
   }
}
