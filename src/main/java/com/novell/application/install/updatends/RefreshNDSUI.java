/*
 * Wizard page listing servers in a two-column table of name and restart flag, where the user
 * chooses which servers get NDS reloaded. Its rows come from Server4xInfoUI's serversToRestart
 * Vector, and the table model reads and edits those row Vectors in place. The Select All and
 * Deselect All buttons set every flag through the same model. On Next, each checked server is
 * reloaded in row order by a MyPleaseWait action under a wait dialog, and the outcome is written
 * to the install log.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitAction;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 *         
 *         RefreshNDSUI shows a table of servers and lets the user choose
 *         on which of them NDS is restarted.
 */
public class RefreshNDSUI extends PropertyPanel implements ActionListener
{

	private UpdateNDSProduct productNode;
	private NDSTree		ndsTree			= new NDSTree();
	private Choice			cTreeList			= new Choice();
	private MultiLineLabel	mlbIntro;
	private JLabel			jlbServerCount	= new JLabel();
	private JTable tblServers;
	private FeButton		btnSelectAll;
	private FeButton		btnDeselectAll;
	private FeButton		btnSpecify;
	
	PropertiesMsgFile		messageFile;
	private InstallLocale	displayLocale;
	private InstallLog log;
	
	/**
	 * Rows are Vectors whose element 0 is the server name String and element 1 a Boolean restart
	 * flag, as the casts in onNext require.
	 */
	Vector serversToRestart;
	
	private AbstractTableModel model;
	
	
	/**
	 * 
	 * Constructor for RefreshNDSUI PropertyPanel
	 */
	RefreshNDSUI(UpdateNDSProduct product)
	{
		super("Update NDS", "RefreshNDS.html", "RefreshNDSUI"); //$NON-NLS-1$ //$NON-NLS-2$
		
		this.productNode = product;

		// Get a reference to the clients locale.
		displayLocale = new InstallLocale();
		// Get a reference to the message file.
		messageFile = new PropertiesMsgFile(displayLocale, "UpdateNDS", null);
		log = ToolKit.getDefaultToolKit().getLogFile();

		// Set the title
		setTitle(messageFile.getMessage("UpdateNDS.descriptiveName")); //$NON-NLS-1$
		
		// Fetched once here, so the Server4xInfoUI page must exist before this panel is built;
		// onTop redraws from this reference without fetching again.
		serversToRestart = productNode.getServer4xInfoUI().getServersToRestart();

		mlbIntro = new MultiLineLabel(messageFile.getMessage("UpdateNDS.RestartIntro"));
		
		// Each row is a Vector of server name and restart flag
		model = new AbstractTableModel() {
			String[] columnNames = {
				messageFile.getMessage("UpdateNDS.ColumnHeader0"), //$NON-NLS-1$
				messageFile.getMessage("UpdateNDS.ColumnHeader4") //$NON-NLS-1$
			};
			
			public int getRowCount() { 
				return serversToRestart.size(); 
			}			
			
			public int getColumnCount() { 
				return columnNames.length; 
			}
			
			// Rows are read straight from serversToRestart, so the table shows changes made to
			// that list elsewhere once it is told to refresh.
			public Object getValueAt(int row, int col) {				
				return ((Vector)serversToRestart.elementAt(row)).elementAt(col); 
			}
			
			public String getColumnName(int col) {
				return columnNames[col];
			}
			
			// The class comes from row 0, so a Boolean in column 1 makes JTable draw a check box;
			// this needs at least one row whenever the table asks for a column class.
			public Class getColumnClass(int col) {
				return getValueAt(0,col).getClass();
			}
			
			// Only the restart flag column can be edited; server names stay read-only.
			public boolean isCellEditable(int row, int col) {
				if(col == 1) {
					return true;
				} else {
					return false;			
				}
			}
			
			public void setValueAt(Object value, int row, int col) {
				// Values that are not Boolean, or aimed at another column, are ignored; for
				// accepted ones the row Vector changes in place and the cell is repainted.
				if((value instanceof Boolean) && (col == 1)) {
					((Vector)serversToRestart.elementAt(row)).setElementAt(value,col);
					fireTableCellUpdated(row,col);
				} 								
			}			
		};
		
		
		tblServers = new JTable(model);

		
		String[] strConst =
		{
				"mlbIntro.top=form.top",
				"mlbIntro.left=form.left",
				"mlbIntro.right=form.right",				  
				"mlbIntro.bottom=form.top+38",
				"tblServers.top=mlbIntro.bottom+40",
				"tblServers.bottom=form.bottom-80",
				"tblServers.left=mlbIntro.left",
				"tblServers.right=form.right",				
				"jlbServerCount.top=tblServers.bottom+3",
				"jlbServerCount.left=mlbIntro.left+3",
				"btnSelectAll.right=form.right",
				"btnSelectAll.top=jlbServerCount.bottom+3",				
				"btnDeselectAll.right=form.right",
				"btnDeselectAll.top=btnSelectAll.bottom+3" };

		setLayout(new XmFormLayout(strConst));

		btnSelectAll = new FeButton(messageFile.getMessage("UpdateNDS.SelectAll"));
		btnDeselectAll = new FeButton(messageFile.getMessage("UpdateNDS.DeselectAll"));
		
		btnSelectAll.addActionListener(this);
		btnDeselectAll.addActionListener(this);
		jlbServerCount.setFont(this.getFont());
		
					
		add("mlbIntro", mlbIntro);
		// The scroll pane, not the table itself, is registered under tblServers, so the layout
		// constraints size the scroll pane.
		add("tblServers", new JScrollPane(tblServers));
		add("jlbServerCount", jlbServerCount);
		add("btnDeselectAll", btnDeselectAll);
		add("btnSelectAll", btnSelectAll);

	}

	/**
	 * 
	 * Internal function to handle the select and deselect buttons
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		int i;
		Object eventSrc = ae.getSource();
		
		// The two checks are separate, and each runs only while its button is enabled.
		if (eventSrc == btnSelectAll && btnSelectAll.isEnabled()) 
		{
			int rowCount = model.getRowCount();
			// Each row goes through setValueAt, which fires one cell-update event per row.
			Boolean value = new Boolean(true);
			for (i=0; i< rowCount;i++) 
			{
				model.setValueAt(value,i,1);				
			}
		}
		
		if (eventSrc == btnDeselectAll && btnDeselectAll.isEnabled()) 
		{
			int rowCount = model.getRowCount();
			Boolean value = new Boolean(false);
			for (i=0; i< rowCount;i++) 
			{
				model.setValueAt(value,i,1);				
			}
		}		
	}	

	
	public void onTop(boolean forward)
	{
		super.onTop(forward);

		// Disable the back option
		Driver.getInstance().getPM().setBackEnabled(false);
		
		// The count label and table are refreshed on each showing to reflect the current contents
		// of serversToRestart.
		jlbServerCount.setText( messageFile.getMessage("UpdateNDS.ServerCount") + " " + serversToRestart.size() );		
		model.fireTableDataChanged();
	}
	
	/*
	 * 
	 * Handler for onNext.
	 * 
	 * @see com.novell.application.install.PropertyPanel#onNext()
	 */
	public boolean onNext()
	{
		super.onNext();
						
		int rowCount = model.getRowCount();

		// Restarts run one after another in row order; each result is ignored and the method
		// always returns true, so the wizard advances whatever the outcome.
		for (int i=0; i< rowCount;i++) 
		{
			if (((Boolean)model.getValueAt(i,1)).equals(Boolean.TRUE)) 
			{
				restartServerDS((String)model.getValueAt(i,0));
			}
		}		
		return true;
	}

	private boolean restartServerDS(String serverName)
	{
		// The server name fills the placeholder in the wait-dialog message.
		Object[] args = new Object[1];
		args[0] = serverName;
		PleaseWaitAction act = new MyPleaseWait(this, serverName);
		try
		{
			act.performAction(messageFile.getMessage("UpdateNDS.RestartingServer", args));
		}
		catch (Exception e)
		{
			// An exception from the action is shown in a message box and returns false, which
			// onNext does not check.
			new MessageBox(Driver.getInstance().getPM().getCurrentFrame(),
					messageFile.getMessage("UpdateNDS.descriptiveName"),e.toString() );
			return false;
		}
		
		return true;
	}
	
	static class MyPleaseWait extends PleaseWaitAction
	{
		private final RefreshNDSUI owner;
		private String serverName;
		private Object[] myArg ;

		MyPleaseWait(RefreshNDSUI uI, String server)
		{
			owner = uI;
			serverName = "";
			myArg = new Object[1];
			serverName = server;
			// Turns off closing of the wait dialog while the reload runs.
			setAllowCloseDialog(false);
			myArg[0] = server;
			
		}
		/**
		 * @see com.novell.application.install.util.PleaseWaitAction#action()
		 */
		public void action()
		{			
			// A failed reload is only logged, with 1 instead of 0 as the third argument to
			// writeLogFile; no message box is shown.
			boolean success = treeAndServerInfo.reloadNDS(serverName);
											
			if(success) 
			{
				owner.log.writeLogFile(this, 1, 0,
						owner.messageFile.getMessage("UpdateNDS.NDSRestarted", myArg));				
			}
			else
			{
				owner.log.writeLogFile(this, 1, 1,
						owner.messageFile.getMessage("UpdateNDS.NDSRestaredFailed", myArg));
			}					
		}
	}
}
