/*
 * Shows the servers found by an NLSSearchUI in a three-column table of server name, NLS version
 * and an update checkbox, and records which servers the user picks. The constructor reads the
 * server and version vectors from the search panel and seeds one Boolean per row in updateCB and
 * in the parallel updateServerBA array. It then builds an anonymous table model over those shared
 * collections. Checkbox edits and the Select All and Deselect All buttons both go through the
 * model's setValueAt, which keeps updateCB and updateServerBA in step. Other code reads the
 * choices back through getUpdateBA.
 */
package com.novell.service.licensing.nlsi;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class NLSListUI extends PropertyPanel implements ActionListener {
    private JLabel jlbIntro = new JLabel();
    private JLabel jlbServerCount = new JLabel();


    private FeButton btnSelectAll, btnDeselectAll;

      /**
       * These are the same Vector objects the search panel holds. Row r of the table shows
       * servers[r] and nlsVersions[r], so the two must have matching length and order.
       */
      Vector servers;
      Vector nlsVersions;

      /**
       * Holds one Boolean per row and backs the checkbox column; index r matches servers[r].
       */
      Vector updateCB = new Vector();
   /**
    * Holds the same choices as updateCB, as primitives. It is sized to servers.size() when the
    * constructor runs.
    */
   boolean updateServerBA[];


    NLSSearchUI nlsSearchUI;
    PropertiesMsgFile msgFile;
    InstallLog nilog;
    static final boolean PRINT_DEBUG = true;


    /**
     * Applies Select All or Deselect All to every row. The array is set directly here and again
     * inside the model's setValueAt, which also updates updateCB and fires a cell update so the
     * checkboxes repaint.
     */
    public void actionPerformed(ActionEvent e) {

        Object b = e.getSource();


        if(b == btnSelectAll) {

            int maxRows = model.getRowCount();

            Boolean bool = new Boolean(true);

            for(int i = 0; i < maxRows; i++) {
                updateServerBA[i] = true;
                // Column 2 is the only editable column, so this test passes for every row.
                if(model.isCellEditable(i,2)) {
                    model.setValueAt(bool,i,2);
                }
            }
        }

        if(b == btnDeselectAll) {

            int maxRows = model.getRowCount();

            Boolean bool = new Boolean(false);
            for(int i = 0; i < maxRows; i++) {
                updateServerBA[i] = false;
                if(model.isCellEditable(i,2)) {
                    model.setValueAt(bool,i,2);
                }
            }
        }
    }

    private AbstractTableModel model;

    private JTable tblServers;



    /**
     * Reads the search panel's vectors once, so the search must already be done;
     * NLSSearchUI.onNext builds a fresh instance after each successful search.
     */
    public NLSListUI(String msgFileId,NLSSearchUI nlssearchui) {

        super(msgFileId, "NLSListUI.html", "NLSListUI");

        nlsSearchUI = nlssearchui;
        nilog =  ToolKit.getDefaultToolKit().getLogFile();
        msgFile = new PropertiesMsgFile("UpdateNLS");

        servers = nlsSearchUI.getServers();
        nlsVersions = nlsSearchUI.getNLSVersions();

        updateServerBA = new boolean[servers.size()];
        // A row starts unchecked when its trimmed version starts with 5.0.2, and checked
        // otherwise. For example " 5.0.2 " gives false and "4.0.0" gives true.
        for(int i = 0;i<servers.size();i++) {
            String version = (String)nlsVersions.elementAt(i);
            version = version.trim();
            System.out.println("version is "+version);

            if(version.startsWith("5.0.2")) {
                updateCB.addElement(Boolean.FALSE);
                updateServerBA[i] = false;
            }
            else {
                updateCB.addElement(Boolean.TRUE);
                updateServerBA[i] = true;
            }
        }
        /* This part creates the model for the NLS list table*/

        model = new AbstractTableModel() {
            // The three header keys give the three columns; column 2 is the checkbox column.
            String[] columnNames = {
                          msgFile.getMessage("NLSListUI.ColumnHeader0"),
                          msgFile.getMessage("NLSListUI.ColumnHeader1"),
                          msgFile.getMessage("NLSListUI.ColumnHeader3"),
                         };
            public int getRowCount() {
                return servers.size();
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public Object getValueAt(int r,int c) {
                if(c == 0) {
                    String name = (String)servers.elementAt(r);
                    // Shows only the part of the name before its first dot, so "FS1.SALES.ORG"
                    // shows as "FS1"; a name without a dot is shown whole.
                    int ind = name.indexOf(".");

                    if(ind != -1) {
                        name = name.substring(0,ind);
                    }
                    return name;
                }
                else if(c==1) {
                    String ver = (String)nlsVersions.elementAt(r);
                    return ver.trim();
                }
                // Any column other than 0 and 1 returns the stored Boolean for the row.
                return updateCB.elementAt(r);
            }

            public String getColumnName(int c) {
                return columnNames[c];
            }

            public Class getColumnClass(int c) {
                // Reports the class of row 0's value, so column 2 reports Boolean and JTable draws
                // and edits it as a checkbox.
                return getValueAt(0,c).getClass();
            }

            public boolean isCellEditable(int r,int c) {
                if(c != 2) {
                    return false;
                }
                return true;
            }

            public void setValueAt(Object value,int r,int c) {
                // Ignores anything that is not a Boolean in column 2. A match updates both the
                // array and updateCB, then fires a cell update so the table redraws.
                if((value instanceof Boolean) && c == 2) {
                    System.out.println("value is "+value);

                    if(!((Boolean)value).booleanValue()) {
                        System.out.println("setting index "+r+" to false");
                        updateServerBA[r] = false;
                    }
                    else {
                        System.out.println("setting index "+r+" to true");
                        updateServerBA[r] = true;
                    }

                    updateCB.setElementAt(value,r);
                    fireTableCellUpdated(r,c);
                }
            }
        };

        tblServers = new JTable(model);
        tblServers.removeAll();
        tblServers.repaint();

        int numColumns = tblServers.getColumnCount();

        for(int i = 0;i<numColumns - 1;i++) {
            tblServers.getColumn(tblServers.getColumnName(i));
        }

        // Each constraint ties an edge of a component to the form or to another component with a
        // pixel offset. Components are named by the key given to add below, so renaming a key
        // there needs the same change here.
        String constraints[] = {
           "jlbIntro.top=form.top+5",
           "jlbIntro.left=form.left+5",

           "tblServers.top=jlbIntro.bottom+5",
           "tblServers.bottom=form.bottom-80",
           "tblServers.left=jlbIntro.left",
           "tblServers.right=form.right",

           "jlbServerCount.top=tblServers.bottom+3",
           "jlbServerCount.left=jlbIntro.left+3",

           "btnSelectAll.right=form.right",
           "btnSelectAll.top=jlbServerCount.bottom+3",

           "btnDeselectAll.right=form.right",
           "btnDeselectAll.top=btnSelectAll.bottom+3",

        };

        this.setLayout(new XmFormLayout(constraints));

        btnSelectAll = new FeButton(msgFile.getMessage("NLSListUI.SelectAll"));
        btnDeselectAll = new FeButton(msgFile.getMessage("NLSListUI.DeselectAll"));

        btnSelectAll.addActionListener(this);
        btnDeselectAll.addActionListener(this);

        jlbIntro.setText(msgFile.getMessage("NLSListUI.IntroMessage"));

        jlbIntro.setFont(this.getFont());
        jlbServerCount.setFont(this.getFont());

        // The layout places the scroll pane, not the bare table, under the key tblServers.
        JComponent scrollPane = new JScrollPane(tblServers);
        scrollPane.setBackground(Color.white);
        this.add("jlbIntro", jlbIntro);
        this.add("tblServers", scrollPane);
        this.add("jlbServerCount",jlbServerCount);
        this.add("btnDeselectAll",btnDeselectAll);
        this.add("btnSelectAll",btnSelectAll);

        tblServers.repaint();
    }

    public void onTop(boolean bln)
        {
        super.onTop(bln);
    }

    public Vector getServers() {
        return servers;
    }

    /**
     * Returns the live array, so later checkbox changes are visible through the reference the
     * caller holds.
     */
    public boolean[] getUpdateBA() {
        return updateServerBA;
    }
    /**
     * Hides this panel when the wizard moves back, and returns true to allow the move.
     */
    public boolean onBack() {
         this.setDisplayable(false);
         return true;
    }

}
