/*
 * Lists servers reporting DS version 4.10 or 4.11, lets the user tick the ones to update, and
 * copies replacement DS NLMs to each ticked server when Next is pressed. Each row of
 * serversToUpdate is a Vector of server name, DS version string, build number (Long) and a Boolean
 * selection flag, and the table model, the row renderer and the selection logic all index into
 * that shape. The list is reloaded from the server search panel in onTop, or replaced by a fresh
 * search on Refresh through FindServersPleaseWait. updateList checks whether any row is ticked and
 * shows or hides the later refresh and summary panels to match. onNext then runs
 * CopyFilesPleaseWait for each ticked server, and each server that fully succeeds is added to
 * serversToRestartNDS, which getServersToRestart exposes.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitAction;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
    GUI panel, which displays list of servers for update nds to be done
*/

public class Server4xInfoUI extends PropertyPanel implements ActionListener {
    /**
     * Product node through which this panel reaches the search, find-master, custom, refresh and
     * summary panels.
     */
    private UpdateNDSProduct m_productNode;
    /**
     * Colours the name, version and build cells of a row black when the build is below the minimum
     * for its version, and gray otherwise. isCellEditable applies the same test, so the black rows
     * are exactly the rows that can be ticked. The renderer is installed only on columns 0 to 2,
     * so column 3 keeps JTable's Boolean checkbox renderer. Version strings are compared with
     * their leading space, as the row data stores them.
     */
    static class ServerInfoRowRenderer extends DefaultTableCellRenderer {
        private Server4xInfoUI owner;

        ServerInfoRowRenderer(Server4xInfoUI owner) {
            super();
            this.owner = owner;
        }
        public Component getTableCellRendererComponent(
                                    JTable table, Object value,
                                    boolean isSelected, boolean hasFocus,
                                    int row, int column) {
            // Reads the row straight from the owner's list rather than from the table model, so
            // the row index must match the position in serversToUpdate.
            Vector currentRow = (Vector)owner.serversToUpdate.elementAt(row);
            //check for 4.10 or 4.11
            String dsVersion = (String)currentRow.elementAt(1);
            //check for build number
            long buildNumber = ((Long)currentRow.elementAt(2)).longValue();

            //check to see whether the servers need to be updated
            if (dsVersion.equals(" 4.10")) {
                // Example: a 4.10 row whose build is below MINIMUM_DS_VERSION_410 still needs the
                // update and is drawn black, while a build at or above it is gray. setForeground
                // sticks on this single renderer instance, so every branch sets a colour for these
                // columns; otherwise the previous cell's colour would carry over.
                if (buildNumber < UpdateNDSProduct.MINIMUM_DS_VERSION_410) {
                    if (column < 3) {
                        setForeground(Color.black);
                    }
                } else {
                    if (column < 3) {
                        setForeground(Color.gray);
                    }
                }
            } else if (dsVersion.equals(" 4.11")) {
                if (buildNumber < UpdateNDSProduct.MINIMUM_DS_VERSION_411) {
                    if (column < 3) {
                        setForeground(Color.black);
                    }
                } else {
                    if (column < 3) {
                        setForeground(Color.gray);
                    }
                }
            } else {
                //Not a valid version so disable
                if (column < 3) {
                    setForeground(Color.gray);
                }
            }
            //Do the default
            return super.getTableCellRendererComponent(
                                         table, value, isSelected, hasFocus, row, column);
        }
    }

    private NDSTree m_ndsTree = new NDSTree();
    private Choice m_cTreeList = new Choice();
    private JLabel m_jlbIntro = new JLabel();
    private JLabel m_jlbServerCount = new JLabel();
    private JTable m_tblServers;
    private FeButton m_btnSelectAll;
    private FeButton m_btnDeselectAll;
    private FeButton m_btnRefresh;
    private FeButton m_btnSpecify;
    private InstallLocale m_displayLocale;
    /**
     * Message file read by the nested please-wait classes through their owner for dialog and log
     * text.
     */
    PropertiesMsgFile m_msgFile;
    private InstallLog m_log;
    /**
     * Current server rows, shared with the renderer, the table model and FindServersPleaseWait,
     * which replaces the whole vector after a search.
     */
    Vector serversToUpdate;
    /**
     * Servers whose DS files were copied in the last onNext pass; each element is a two-item
     * Vector of name and Boolean true.
     */
    private Vector serversToRestartNDS = new Vector(25,10);
    /**
     * Set by updateList. onNext copies files only when it is true.
     */
    private boolean updateNeeded = false;
    private AbstractTableModel m_tableModel;
    /**
     * Context read from the search panel, stored here because FindServersPleaseWait reads it when
     * it runs.
     */
    private String startingContext="";

    /**
     * Builds the table over the search panel's current server list and lays out the panel. onTop
     * reloads the list later, so this first snapshot only seeds the model.
     */
    Server4xInfoUI(UpdateNDSProduct productNode) {
        super("Update NDS", "Server4xInfo.html", "Server4xInfoUI");
        m_productNode = productNode;
        m_displayLocale = new InstallLocale();
        m_msgFile = new PropertiesMsgFile(m_displayLocale, "UpdateNDS", null);
        m_log = ToolKit.getDefaultToolKit().getLogFile();

        setTitle(m_msgFile.getMessage("UpdateNDS.descriptiveName"));
        serversToUpdate = m_productNode.getServerSearchUI().getServers();
        // Set up the column heading in the table
        m_tableModel =
            new AbstractTableModel() {
                // Headers are fetched once when the model is created, so they follow the locale
                // chosen in this constructor.
                String[] columnNames =
                {
                    m_msgFile.getMessage("UpdateNDS.ColumnHeader0"),
                    m_msgFile.getMessage("UpdateNDS.ColumnHeader1"),
                    m_msgFile.getMessage("UpdateNDS.ColumnHeader2"),
                    m_msgFile.getMessage("UpdateNDS.ColumnHeader3")
                };
                // get the number of rows in the whole table
                public int getRowCount() {
                    // The count follows whatever vector the field holds at the moment, so
                    // reassigning serversToUpdate changes the table after the next
                    // fireTableDataChanged.
                    return serversToUpdate.size();
                }
                // get the number of cols in the whole table (4 in this case)
                public int getColumnCount() {
                    return columnNames.length;
                }
                // get the value in the part of the table (row) col
                public Object getValueAt(int row, int col) {
                    Vector currentRow = (Vector)serversToUpdate.elementAt(row);
                    // Table columns map one-to-one onto row Vector positions 0 to 3.
                    return currentRow.elementAt(col);
                }
                // gets the name of the col
                public String getColumnName(int column) {
                    return columnNames[column];
                }
                // returns the class for the object at this column ..
                public Class getColumnClass(int col) {
                    // The class comes from row 0, so a Boolean in column 3 makes JTable render and
                    // edit that column as a checkbox.
                    return getValueAt(0, col).getClass();
                }
                // sets the appropriate cells to be editable
                public boolean isCellEditable(int row, int col) {
                    Vector currentRow = (Vector)serversToUpdate.elementAt(row);
                    String dsVersion = (String)currentRow.elementAt(1);
                    long buildNumber = ((Long)currentRow.elementAt(2)).longValue();

                    // Only column 3 of a row whose build is below its version's minimum can be
                    // edited, and rows with any other version string are locked. Example: a 4.11
                    // row below MINIMUM_DS_VERSION_411 is editable in column 3 and in no other
                    // column.
                    if (dsVersion.equals(" 4.10")) {
                        if (buildNumber < UpdateNDSProduct.MINIMUM_DS_VERSION_410 && col == 3) {
                            return true;
                        } else {
                            return false;
                        }
                    } else if (dsVersion.equals(" 4.11")) {
                        if (buildNumber < UpdateNDSProduct.MINIMUM_DS_VERSION_411 && col == 3) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // sets the value
                public void setValueAt(Object value, int row, int col) {
                    // Anything other than a Boolean in column 3 is dropped, which keeps the row
                    // layout intact for the casts in updateList and onNext.
                    if (!(value instanceof Boolean)) {
                        return;
                    }
                    if (col != 3) {
                        return;
                    }
                    Vector currentRow = (Vector)serversToUpdate.elementAt(row);
                    // Changes the row Vector in serversToUpdate in place. updateList and onNext
                    // read the selection back from there.
                    currentRow.setElementAt(value, col);
                    fireTableCellUpdated(row, col);
                }
        };
        m_tblServers = new JTable(m_tableModel);
        m_tblServers.removeAll();
        m_tblServers.repaint();
        int numberOfColumns = m_tblServers.getColumnCount();
        // Stops one short of the last column, so the custom renderer covers columns 0 to 2 and the
        // selection column keeps its checkbox.
        for (int i = 0; i < (numberOfColumns -1); i ++) {
            m_tblServers.getColumn(m_tblServers.getColumnName(i)).setCellRenderer(new ServerInfoRowRenderer(this));
        }
        // Set up window layout
        String []strPos =
        {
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
            "btnRefresh.right=btnDeselectAll.left-3",
            "btnRefresh.top=btnDeselectAll.top"
        };
        // The constraints tie the table to the form edges and leave 80 units below it for the
        // server count label and two button rows. Refresh sits to the left of Deselect All on the
        // same row.
        setLayout(new XmFormLayout(strPos));
        // Initialize and add buttons to the panel
        m_btnSelectAll = new FeButton(m_msgFile.getMessage("UpdateNDS.SelectAll"));
        m_btnDeselectAll = new FeButton(m_msgFile.getMessage("UpdateNDS.DeselectAll"));
        m_btnSpecify = new FeButton(m_msgFile.getMessage("UpdateNDS.Specify"));
        m_btnRefresh = new FeButton(m_msgFile.getMessage("UpdateNDS.Refresh"));
        // Mark the button to action handled
        m_btnSelectAll.addActionListener(this);
        m_btnDeselectAll.addActionListener(this);
        m_btnSpecify.addActionListener(this);
        m_btnRefresh.addActionListener(this);
        // add text to the labels
        m_jlbIntro.setText(m_msgFile.getMessage("UpdateNDS.IntroMessage"));
        m_jlbIntro.setFont(getFont());
        m_jlbServerCount.setFont(getFont());
        // The table is wrapped in a scroll pane so its header is shown and long lists scroll. The
        // pane, not the table, is what the layout places under the name tblServers.
        JScrollPane tableScrollPane = new JScrollPane(m_tblServers);
        tableScrollPane.setBackground(Color.white);
        //Now add the component
        add("jlbIntro", m_jlbIntro);

        add("tblServers", tableScrollPane);
        add("jlbServerCount", m_jlbServerCount);

        add("btnDeselectAll", m_btnDeselectAll);
        add("btnSelectAll", m_btnSelectAll);
        add("btnRefresh", m_btnRefresh);
        m_tblServers.repaint();
    }

    /**
     * Returns the same vector that CopyFilesPleaseWait fills during onNext, so its contents
     * reflect the latest Next pass.
     */
    public Vector getServersToRestart() {
        return serversToRestartNDS;
    }

    /**
     * Each branch also checks isEnabled, so an event from a disabled button does nothing.
     * updateList disables Select All and Deselect All when no row is ticked.
     */
    public void actionPerformed(ActionEvent evt) {
        int numberOfRows;
        Object source;
        // when select all is pressed
        // set all to true
        source = evt.getSource();
        // check to see if the button is enabled select all
        if (source == m_btnSelectAll && m_btnSelectAll.isEnabled() == true) {
            // Only editable rows are set, so servers already at or above the minimum build keep
            // their flag.
            numberOfRows = m_tableModel.getRowCount();
            Boolean selectAll = new Boolean(true);
            for (int i = 0; i < numberOfRows; i++) {
                if (m_tableModel.isCellEditable(i, 3) == true) {
                    m_tableModel.setValueAt(selectAll, i, 3);
                }
            }
        }
        if (source == m_btnDeselectAll && m_btnDeselectAll.isEnabled() == true) {
            numberOfRows = m_tableModel.getRowCount();
            Boolean deselectAll = new Boolean(false);
            for (int i = 0; i < numberOfRows; i++) {
                if (m_tableModel.isCellEditable(i, 3) == true) {
                    m_tableModel.setValueAt(deselectAll, i, 3);
                }
            }
        }
        if (source == m_btnSpecify && m_btnSpecify.isEnabled() == true) {
            // Get the parent of the specify dialog and containing frame
            JFrame parent = new JFrame();
            // Opens the specify-server dialog for the tree chosen on the find-master panel, with a
            // new JFrame as its parent.
            SpecifyServerDlg ssDlg = new SpecifyServerDlg(parent, this, m_msgFile.getMessage("SpecifyServerDlg.Title"), m_productNode.getFindMasterUI().getTreeName());

        }
        if (source == m_btnRefresh && m_btnRefresh.isEnabled() == true) {
            // Refresh first re-enables the later panels, the select buttons and advanced mode,
            // which an earlier empty list may have switched off, and then searches again.
            // updateList(true) keeps the list the search just produced instead of reloading it
            // from the search panel, and it may switch everything off again if no row is ticked.
            ToolKit.getDefaultToolKit().getPanelManager().setNextLabel(m_msgFile.getMessage("UpdateNDS.Next"));
            m_productNode.getRefreshNDSUI().setDisplayableInWizard(true);
            m_productNode.getRefreshNDSUI().setDisplayableInCustomize(true);
            m_productNode.getSummaryUI().setDisplayableInWizard(true);
            m_productNode.getSummaryUI().setDisplayableInCustomize(true);
            m_btnSelectAll.setEnabled(true);
            m_btnDeselectAll.setEnabled(true);
            Driver.getInstance().getPM().setAdvancedEnabled(true);
            handleFindServers();
            updateList(true);
        }
    }

    private void handleFindServers() {
        // Stored in the field before the search because FindServersPleaseWait reads
        // owner.startingContext.
        startingContext = m_productNode.getServerSearchUI().getStartingContext();
        // make sure a tree has been selected
        if (startingContext == null || startingContext.equals("")) {
            MessageBox messageBox = new MessageBox(
             Driver.getInstance().getPM().getCurrentFrame(),
             m_msgFile.getMessage("UpdateNDS.TreeTitle"),
             m_msgFile.getMessage("UpdateNDS.TreeRequired"));
            return;

        }
        // use a please wait here
        PleaseWaitAction action = new FindServersPleaseWait(this);
        try {
            Object[] arg = new Object[1];
            arg[0] = startingContext;
            action.performAction(new ToolKit().getPanelManager().getCurrentFrame(), m_msgFile.getMessage("UpdateNDS.ServerLooking", arg));
        } catch (Exception e) {
            MessageBox otherMessage = new MessageBox(
                Driver.getInstance().getPM().getCurrentFrame(),
                "Some other exception",
                "Other: " + e);
        }
        // An empty result produces a no-servers message. This includes the emptied list left
        // behind when the search throws.
        if (serversToUpdate.size() < 1) {
            MessageBox m = new MessageBox(
                Driver.getInstance().getPM().getCurrentFrame(),
              m_msgFile.getMessage("UpdateNDS.TreeTitle"),
              m_msgFile.getMessage("UpdateNDS.NoServersFound", startingContext));
        }
    }

    /**
     * Performs the server search for handleFindServers while the wait dialog is shown.
     * setAllowCloseDialog(false) keeps the user from closing that dialog mid-search.
     */
    static class FindServersPleaseWait extends PleaseWaitAction {
        private final Server4xInfoUI owner;

        FindServersPleaseWait(Server4xInfoUI owner) {
            super();
            this.owner = owner;
            setAllowCloseDialog(false);
        }
        // This is where the real work is done
        public void action() {
         // The current list is emptied first, so if findServers throws, the owner is left with an
         // empty list and not the previous results.
         owner.serversToUpdate.removeAllElements();

            try {
                // On success the field is replaced by the search result, using the search type
                // chosen on the search panel.
                owner.serversToUpdate = treeAndServerInfo.findServers(owner.startingContext, owner.m_productNode.getServerSearchUI().getSearchType());
            } catch (NamingException nex) {
                // Let's display a message box
                Object[] arg = new Object[1];
                arg[0] = owner.startingContext;
                // Naming failures and NoSuchElementException each get their own message, formatted
                // with the starting context. Neither is rethrown, so performAction returns
                // normally.
                MessageBox messageBox = new MessageBox(
                 Driver.getInstance().getPM().getCurrentFrame(),
                 owner.m_msgFile.getMessage("UpdateNDS.TreeTitle"),
                 owner.m_msgFile.getMessage("UpdateNDS.ContextNotFound", arg));
            } catch (NoSuchElementException nsee) {
                // Let's display a message box
                Object[] arg = new Object[1];
                arg[0] = owner.startingContext;
                MessageBox messageBox = new MessageBox(
                 Driver.getInstance().getPM().getCurrentFrame(),
                 owner.m_msgFile.getMessage("UpdateNDS.descriptiveName"),
                 owner.m_msgFile.getMessage("UpdateNDS.NoSuchElementException", arg));

            }
        }
    }

    public void addServer(String serverName,
                          String dsBuild,
                          String osVersion) {

    }

    /**
     * Each time this panel is brought up, the list is reloaded from the search panel, and the Next
     * label, later panels and buttons are reset to match.
     */
    public void onTop(boolean gettingTopCall) {
        super.onTop(gettingTopCall);
        updateList(false);
    }

    /**
     * When refresh is true, serversToUpdate stays as the last search left it; when false, it is
     * reloaded from the search panel.
     */
    private void updateList(boolean refresh) {
        startingContext = m_productNode.getServerSearchUI().getStartingContext();
        if (!refresh) {
            serversToUpdate = m_productNode.getServerSearchUI().getServers();
        }
        m_jlbServerCount.setText(m_msgFile.getMessage("UpdateNDS.ServerCount") + " " + serversToUpdate.size());
        // The model is told about the new data before the rows are counted, because the table's
        // row count comes from the model.
        m_tableModel.fireTableDataChanged();
        // get the number of rows in the table
        int numberOfRows = m_tblServers.getRowCount();
        // index through the rows
        // check the state of the boolean
        updateNeeded = false;
        // updateNeeded becomes true at the first row whose column 3 is TRUE. Example: flags false,
        // true, false stop the loop at the second row.
        for (int i = 0; i < numberOfRows; i ++) {
            if (((Boolean)m_tableModel.getValueAt(i, 3)).equals(Boolean.TRUE)) {
                updateNeeded = true;
                break;
            }
        }
        // if update is needed then enable panels etc (an earlier list may have disabled them)
        // else disable
        ToolKit.getDefaultToolKit().getPanelManager().setNextLabel(m_msgFile.getMessage(updateNeeded ? "UpdateNDS.Next" : "UpdateNDS.Finished"));
        // With no ticked row, the refresh and summary panels are hidden from both wizard and
        // customize views, Next shows the finish text, and the select buttons are disabled. A
        // ticked row restores all of them.
        m_productNode.getRefreshNDSUI().setDisplayableInWizard(updateNeeded);
        m_productNode.getRefreshNDSUI().setDisplayableInCustomize(updateNeeded);
        m_productNode.getSummaryUI().setDisplayableInWizard(updateNeeded);
        m_productNode.getSummaryUI().setDisplayableInCustomize(updateNeeded);
        m_btnSelectAll.setEnabled(updateNeeded);
        m_btnDeselectAll.setEnabled(updateNeeded);
        // Advanced mode is only switched off here. The Refresh branch of actionPerformed is where
        // this class turns it back on.
        if (!updateNeeded) {
            Driver.getInstance().getPM().setAdvancedEnabled(false);
            MessageBox messageBox = new MessageBox(
                Driver.getInstance().getPM().getCurrentFrame(),
                m_msgFile.getMessage("UpdateNDS.TreeTitle"),
                m_msgFile.getMessage("UpdateNDS.NoUpdateRequired"));
        }
    }

    /**
     * Going back restores the Next label, because updateList may have replaced it with the finish
     * text.
     */
    public boolean onBack() {
        super.onBack();
        // set the next label
        ToolKit.getDefaultToolKit().getPanelManager().setNextLabel(m_msgFile.getMessage("UpdateNDS.Next"));
        return true;
    }

    /**
     * Returning false keeps the wizard on this panel. When updateNeeded is false, the panel is
     * left without copying anything.
     */
    public boolean onNext() {
        super.onNext();
        // go to the next panel using 'return true'
        if (updateNeeded) {
            // go round the table updating the dsmodules
            // read through table
            serversToRestartNDS.removeAllElements();
            // The restart list is cleared before the loop so a repeated Next does not keep servers
            // from an earlier pass. Each ticked row then runs a blocking copy for its name (column
            // 0) and version string (column 1).
            int numberOfRows = m_tableModel.getRowCount();
            for (int i = 0; i < numberOfRows; i++) {
                if (((Boolean)m_tableModel.getValueAt(i, 3)).equals(Boolean.TRUE) == true) {
                    // when found start up dsmodules for servername and version
                    copyDSModules((String)m_tableModel.getValueAt(i, 0), (String)m_tableModel.getValueAt(i, 1));
                }
            }
            // Success is judged by the restart list, not by copyDSModules' return value. If no
            // ticked server finished its copy, a message is shown and the wizard stays. Example:
            // with two ticked servers where one fails, the wizard still advances, and only the
            // other server is in the list.
            if (serversToRestartNDS.size() < 1) {
              MessageBox messageBox = new MessageBox(
                  Driver.getInstance().getPM().getCurrentFrame(),
                  m_msgFile.getMessage("UpdateNDS.descriptiveName"),
                  m_msgFile.getMessage("UpdateNDS.NoUpdateSelected"));
                return false;
            }
        }
        return true;
    }

    /**
     * Runs CopyFilesPleaseWait for one server and passes the DS version string as its osVersion.
     * An exception from the wait action is shown and yields false; otherwise the action's own
     * success flag is returned.
     */
    private boolean copyDSModules(String servername, String version) {
        CopyFilesPleaseWait action = new CopyFilesPleaseWait(this, version, servername);
        try {
            Object[] arg = new Object[1];
            arg[0] = servername;
            action.performAction(m_msgFile.getMessage("UpdateNDS.CopyFilesTo", arg));
        } catch (Exception e) {
            MessageBox cpyFileMsg = new MessageBox(
                Driver.getInstance().getPM().getCurrentFrame(),
              m_msgFile.getMessage("UpdateNDS.TreeTitle"),
               e.toString());
            return false;
        }
        return (action.getfileCopySuccesful() == true) ? true : false;
    }

    /**
     * For one server, unloads running NLMs from a fixed check list, optionally backs up the
     * current DS NLMs into nds_bak, and copies the replacement set for the server's version. On
     * full success it adds the server to the owner's restart list.
     */
    static class CopyFilesPleaseWait extends PleaseWaitAction {
        private final Server4xInfoUI owner;
        private String osVersion = "";
        private String serverName = "";
        private String dest = "";
        /**
         * Starts true and is only ever cleared, so one failed unload or copy marks the whole
         * server as failed.
         */
        private boolean fileCopySuccesful = true;
        /**
         * Read once from the custom panel when the action is built, so a later change on that
         * panel does not affect this run.
         */
        private boolean backupFiles;
        /**
         * arg holds the server name in slot 0 and, after an unload failure, the NLM name in slot
         * 1. fileName holds the current file and the backup folder text for the per-file log
         * messages.
         */
        private Object[] arg;
        private Object[] fileName;
        // the NLMs to check before attempting NDS update
        private String[] NLMsToCheck;
        // 410
        private String[] dsFileNames410;
        // 411
        private String[] dsFileNames411;
        CopyFilesPleaseWait(Server4xInfoUI owner, String osVersion, String serverName) {
            super();
            this.owner = owner;
            backupFiles = owner.m_productNode.getServer4xCustomUI().getBackupDSFilesState();
            // server name and, on unload failure, the NLM name
            arg = new Object[2];
            fileName = new Object[2];
            dsFileNames410 = new String[]
                {
                    "ds.nlm",
                    "dsmaint.nlm",
                    "dsmerge.nlm",
                    "dsrepair.nlm",
                    "dsview.nlm"
                };
            dsFileNames411 = new String[]
                {
                    "ds.nlm",
                    "dsmaint.nlm",
                    "dsmerge.nlm",
                    "dsrepair.nlm",
                    "dsview.nlm",
                    "rollcall.nlm"
                };
            NLMsToCheck = new String[]
                {
                    "install.nlm",
                    "nwconfig.nlm",
                    "dsi.nlm",
                    "dsrepair.nlm",
                    "dsview.nlm",
                    "dsmig.nlm",
                    "dsmaint.nlm",
                    "dsbacker.nlm",
                    "nuwagent.nlm",
                    "nwi.nlm",
                    "nwids.nlm",
                    "nwidsis.nlm"
                };
            this.osVersion = osVersion;
            this.serverName = serverName;
            setAllowCloseDialog(false);
            // the path to copy to
            dest = "netware://Servers/" + serverName + "/FileSystem/sys/system/";
            arg[0] = serverName;
        }
        public boolean getfileCopySuccesful() {
            return fileCopySuccesful;
        }
        public void action() {
            try {
                // unload any of the NLMs to check that are running
                RemoteNLMProxy remoteNLM = new RemoteNLMProxy(serverName);
                int numberToCheck = Array.getLength(NLMsToCheck);
                // Stops at the first loaded NLM that will not unload and logs its name. The
                // connection is still closed, and then the method returns before any file is
                // copied.
                for (int j = 0; j < numberToCheck; j++) {
                    if (remoteNLM.isNLMLoaded(NLMsToCheck[j])) {
                        if (!remoteNLM.unloadRemoteNLM(NLMsToCheck[j])) {
                            arg[1] = NLMsToCheck[j];
                            owner.m_log.writeLogFile(this, 1, 1, owner.m_msgFile.getMessage("UpdateNDS.UnloadNLMFailed", arg));
                            fileCopySuccesful = false;
                            break;
                        }
                    }
                }
                remoteNLM.disconnect();
                if (fileCopySuccesful == false) {
                    return;
                }
                String source = "";
                CopyEngine ce = new CopyEngine();
                // Only the exact string " 4.10", with its leading space, selects the five-file
                // 4.10 set. Every other version takes the six-file 4.11 set, which adds
                // rollcall.nlm. The loop bounds 5 and 6 match those array lengths.
                if (osVersion.equals(" 4.10")) {
                    for (int i = 0; i < 5; i++) {
                        source = "sys:system\\" + dsFileNames410[i];
                        fileName[0] = dsFileNames410[i];
                        fileName[1] = "sys:system\\nds_back";
                        new FileLocation(source);

                        // A failed backup is logged but does not clear fileCopySuccesful, so the
                        // new file is still copied over the old one.
                        if (backupFiles) {
                            String backUpFrom = "netware://Servers/" + serverName + "/FileSystem/sys/system/";
                            String backUpTo = "netware://Servers/" + serverName + "/FileSystem/sys/system/nds_bak";
                            // back up the current files on the server
                            if (ce.copy(dsFileNames410[i], backUpFrom, backUpTo) != 0) {
                                owner.m_log.writeLogFile(this, 1, 1, owner.m_msgFile.getMessage("UpdateNDS.BackupFilesFailed", arg));
                            } else {
                              owner.m_log.writeLogFile(this, 1, 0, owner.m_msgFile.getMessage("UpdateNDS.FileBackedUp", fileName));
                            }
                        }
                        // copy the new files to the server
                        if (ce.copy(dsFileNames410[i], "\\..\\products\\NDSUpdate410", dest) != 0) {
                            // A failed copy marks the server as failed, but the loop goes on with
                            // the remaining files.
                            fileCopySuccesful = false;
                            owner.m_log.writeLogFile(this, 1, 1, owner.m_msgFile.getMessage("UpdateNDS.CopyFilesFailed", arg));
                        } else {
                          owner.m_log.writeLogFile(this, 1, 0, owner.m_msgFile.getMessage("UpdateNDS.FileCopied", fileName));
                        }
                    }
                } else {
                    for (int i = 0; i < 6; i++) {
                        source = "sys:system\\" + dsFileNames411[i];
                        fileName[0] = dsFileNames411[i];
                        fileName[1] = "sys:system\\nds_back";
                        new FileLocation(source);

                        // Same backup rule as the 4.10 branch: a backup failure is logged only.
                        if (backupFiles) {
                            String backUpFrom = "netware://Servers/" + serverName + "/FileSystem/sys/system/";
                            String backUpTo = "netware://Servers/" + serverName + "/FileSystem/sys/system/nds_bak";
                            // back up the current files on the server
                            if (ce.copy(dsFileNames411[i], backUpFrom, backUpTo) != 0) {
                                owner.m_log.writeLogFile(this, 1, 1, owner.m_msgFile.getMessage("UpdateNDS.BackupFilesFailed", arg));
                            } else {
                              owner.m_log.writeLogFile(this, 1, 0, owner.m_msgFile.getMessage("UpdateNDS.FileBackedUp", fileName));
                            }
                        }
                        // copy the new files to the server
                        if (ce.copy(dsFileNames411[i], "\\..\\products\\NDSUpdate411", dest) != 0) {
                            // Same as the 4.10 branch: the server is marked failed and the
                            // remaining files are still attempted.
                            fileCopySuccesful = false;
                            owner.m_log.writeLogFile(this, 1, 1, owner.m_msgFile.getMessage("UpdateNDS.CopyFilesFailed", arg));
                        } else {
                          owner.m_log.writeLogFile(this, 1, 0, owner.m_msgFile.getMessage("UpdateNDS.FileCopied", fileName));
                        }
                    }
                }
            } catch(InstallException ioe) {
                // An InstallException from unloading, backing up or copying is shown in a message
                // box and marks the server as failed. Files copied before it are left on the
                // server.
                MessageBox displayMessage = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), owner.m_msgFile.getMessage("UpdateNDS.TreeTitle"), "Exception" + ioe);
                ioe.printStackTrace();
                fileCopySuccesful = false;
            }
            // Only a server whose unloads and copies all succeeded is queued, as a two-item Vector
            // of name and Boolean true, in the owner's restart list.
            if (fileCopySuccesful) {
                // put servername into the list of servers to be restarted
                Vector temp = new Vector(2);
                temp.addElement(serverName);
                temp.addElement(new Boolean(true));
                owner.serversToRestartNDS.addElement(temp);
            }
        }
    }
}
