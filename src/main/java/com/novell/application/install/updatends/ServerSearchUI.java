/*
 * Collects where and how to search for directory servers in an installer wizard panel, then runs
 * that search when the user moves forward. The user types a starting context or picks one through
 * a browser dialog, and chooses between two search scopes with a pair of radio buttons. The
 * qualify method limits which entries that browser offers. onNext copies the field into
 * startingContext and runs the search through the nested MyPleaseWait action, which reads
 * startingContext and searchType and fills the shared servers vector. onNext then uses the
 * action's contextResolved flag and the vector's size to decide whether the wizard may advance.
 */
package com.novell.application.install.updatends;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitAction;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//Panel to collect criteria for server search          
public class ServerSearchUI extends PropertyPanel implements ActionListener, Qualifier
{
	
	private static final String FOLDER_GIF_IMAGE = "open24.gif";
	private static final int NUMBER_OF_CHOICES = 2;
	/**
	 * Scope codes stored in searchType: SEARCH_C goes with the first radio button and SEARCH_T
	 * with the second.
	 */
	private final int SEARCH_C = 1, SEARCH_T = 2;
	private MultiLineLabel mlIntro;
	private UpdateNDSProduct productNode;
	private JTextField jtfStartingContext = new JTextField( "", 20 );
	private Browser browser;
	private JButton jbBrowserButton;
	private Image image;
	private ZipImage zipimg;
	/**
	 * Set only while a browse is in progress, so a second browse-button event during that time is
	 * ignored.
	 */
	private boolean displayedBrowser = false;
	private MultiLineLabel mlSearchTypeDesc1, mlSearchTypeDesc2;
	private Font font;
	private PropertiesMsgFile messageFile;
	private InstallLocale displayLocale;
	private InstallLog log;
	private JRadioButton searchChoices[];
	private ButtonGroup searchChoicesGroup;
	private DescriptionPanel informationBox;
	private MultiLineLabel informationLabel;

	private String startingContext = "";
	/**
	 * Filled by MyPleaseWait.action and read by onNext and getServers; the search result may
	 * replace this reference.
	 */
	private Vector servers = new Vector( 10, 10 );
	/**
	 * Starts as SEARCH_C to match the first radio button, which is created already selected.
	 */
	private int searchType = SEARCH_C;
	
	
	ServerSearchUI( UpdateNDSProduct productNode )
	{                     
		// set associated help
		super( "Update NDS", "ServerSearch.html", "ServerSearchUI" );

		this.productNode = productNode;

		displayLocale = new InstallLocale();
		messageFile = new PropertiesMsgFile( displayLocale, "UpdateNDS", null );

		log = ToolKit.getDefaultToolKit().getLogFile();
		font = ToolKit.getDefaultToolKit().getFont();
		setTitle( messageFile.getMessage( "UpdateNDS.descriptiveName" ) );
		informationBox = new DescriptionPanel( messageFile.getMessage( "UpdateNDS.Information" ) );
		informationBox.setLayout( new BorderLayout( 0, 0 ) );
		informationLabel = new MultiLineLabel();
		informationBox.add( informationLabel, BorderLayout.CENTER );
		searchChoices = new JRadioButton[ NUMBER_OF_CHOICES ];
		searchChoicesGroup = new ButtonGroup();
		// Only this button starts selected, which matches the initial searchType and the
		// ChoiceInformation1 text set just below.
		searchChoices[ 0 ] = new JRadioButton( "", true );
		searchChoices[ 1 ] = new JRadioButton();
		informationLabel.setText( messageFile.getMessage( "UpdateNDS.ChoiceInformation1" ) );

		// Both buttons share one group so that only one can be selected, and this panel handles
		// their clicks to keep searchType in step.
		for ( int i = 0; i < NUMBER_OF_CHOICES; i++ )
		{
			searchChoices[ i ].addActionListener( this );
			searchChoicesGroup.add( searchChoices[ i ] );
		}

		// declare constraints for form layout
		String constraints[] =
			{
				"mlIntro.top=form.top+5",
				"mlIntro.left=form.left+5",
				"mlIntro.right=form.right-5",
				"mlIntro.bottom=mlIntro.top+30",
				"jtfStartingContext.left=mlIntro.left",
				"jtfStartingContext.top=mlIntro.bottom+25",
				"jtfStartingContext.right=jbBrowserButton.left-10",
				"jbBrowserButton.right=form.right-5",
				"jbBrowserButton.left=jbBrowserButton.right-24",
				"jbBrowserButton.bottom=jtfStartingContext.bottom",
				"jbBrowserButton.top=jbBrowserButton.bottom-24",

				"searchChoice1.left=form.left+15",
				"searchChoice1.top=jtfStartingContext.bottom+20",
				"mlSearchTypeDesc1.top=searchChoice1.top+3",
				"mlSearchTypeDesc1.left=searchChoice1.right",
				"mlSearchTypeDesc1.bottom=mlSearchTypeDesc1.top+30",
				"mlSearchTypeDesc1.right=form.right-5",

				"searchChoice2.left=searchChoice1.left",
				"searchChoice2.top=searchChoice1.bottom+5",
				"mlSearchTypeDesc2.top=searchChoice2.top+3",
				"mlSearchTypeDesc2.left=searchChoice2.right",
				"mlSearchTypeDesc2.bottom=mlSearchTypeDesc2.top+30",
				"mlSearchTypeDesc2.right=form.right-5",
				"informationBox.top=searchChoice2.bottom+25",
				"informationBox.left=mlIntro.left",
				"informationBox.right=form.right",
				"informationBox.bottom=form.bottom-5"
			};

		// Each name in the constraints must match a name passed to add below, or that component is
		// not placed by these rules.
		setLayout( new XmFormLayout( constraints ) );
		jtfStartingContext.setFont( getFont() );

		//labels for displaying instructions
		String intro = messageFile.getMessage( "UpdateNDS.IntroMessageServerSearch" );
		mlIntro = new MultiLineLabel( intro );
		mlIntro.setFont( font );

		String searchTypeDesc = messageFile.getMessage( "UpdateNDS.ContextOnly" );
		mlSearchTypeDesc1 = new MultiLineLabel( searchTypeDesc );
		mlSearchTypeDesc1.setFont( font );

		searchTypeDesc = messageFile.getMessage( "UpdateNDS.EntireTree" );
		mlSearchTypeDesc2 = new MultiLineLabel( searchTypeDesc );
		mlSearchTypeDesc2.setFont( font );

		searchChoices[ 0 ].setFont( font );
		searchChoices[ 1 ].setFont( font );

		jtfStartingContext.requestFocus();

		//browser button
		zipimg = new ZipImage();
		image = zipimg.getImage( FOLDER_GIF_IMAGE );
		// The button is 24 by 24, aligned to the right edge, with its bottom matching the text
		// field's bottom; the field stretches from the intro's left edge to 10 pixels short of the
		// button.
		jbBrowserButton = new JButton( new ImageIcon( image ) );
		jbBrowserButton.addActionListener( this );

		// assign constraints to components
		add( "mlIntro", mlIntro );
		add( "jtfStartingContext", jtfStartingContext );
		add( "jbBrowserButton", jbBrowserButton );
		add( "searchChoice1", searchChoices[ 0 ] );
		add( "mlSearchTypeDesc1", mlSearchTypeDesc1 );
		add( "searchChoice2", searchChoices[ 1 ] );
		add( "mlSearchTypeDesc2", mlSearchTypeDesc2 );
		add( "informationBox", informationBox );

	}               

	// Return the starting container
	public String getStartingContext()
	{
		return startingContext;
	}

	// Return the servers Vector                               
	public Vector getServers()
	{
		return servers;
	}

	// Return the search type selection
	public int getSearchType()
	{
		return searchType;
	}

	// Actionlistener implementation
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();

		// The flag is set before the browse and cleared after it, so a click that arrives while a
		// browse is running does nothing.
		if ( ( source == jbBrowserButton ) && !displayedBrowser )
		{
			displayedBrowser = true;
			clickedBrowseButton();
			displayedBrowser = false;
		}
		else if ( source == searchChoices[ 0 ] )
		{
			// Each radio button sets both the scope code and the matching help text, so the two
			// stay in step whichever button is clicked.
			searchType = SEARCH_C;
			informationLabel.setText( messageFile.getMessage( "UpdateNDS.ChoiceInformation1" ) );
		}
		else if ( source == searchChoices[ 1 ] )
		{
			searchType = SEARCH_T;
			informationLabel.setText( messageFile.getMessage( "UpdateNDS.ChoiceInformation2" ) );
		}          

	}               
	
	// Display the browser
	private void clickedBrowseButton()
	{
		// The browser starts from whatever the user has typed, and passing this panel as the
		// qualifier makes qualify filter the entries shown.
		String path = jtfStartingContext.getText();
		WizardFrame wizardFrame = Driver.getInstance().getDriverUI();
		
		FileLocation location = new FileLocation( path, new LoginPrompter( wizardFrame ),
												  new DiskPrompter( wizardFrame ), this );

		// The wait cursor covers building and running the browser, and the default cursor comes
		// back right after browse returns.
		wizardFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		browser = new Browser( location, wizardFrame, messageFile.getMessage( "UpdateNDS.NDSTrees" ), true );

		browser.browse();
		wizardFrame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

		// The field changes only when the location reports a non-null path; otherwise the typed
		// text stays as it was.
		path = location.getPath();

		if ( null != path )
		{
			jtfStartingContext.setText( path );
		}             

	}      

	/**
	 * Allows only directory containers, trees and servers to be shown in the
	 * browser; "Local Files" and "Netware Servers" are always rejected.
	 */
	public boolean qualify( Browsable b, String name ) throws InstallException
	{
		boolean qualify = false;
		// The type is looked up before the name checks. The name checks come first, so an entry
		// named "Local Files" is rejected even if its type is "Tree".
		String type = b.getType( name );

		if ( name.equalsIgnoreCase( "Local Files" ) )
		{
			qualify = false; //Local Files
		}
		else if ( name.equalsIgnoreCase( "Netware Servers" ) )
		{
			qualify = false;
		}
		else if ( type.equalsIgnoreCase( "Organization" ) )
		{
			qualify = true; //Organizations
		}
		else if ( type.equalsIgnoreCase( "Organizational Unit" ) )
		{
			qualify = true; //Organizational units
		}
		else if ( type.equalsIgnoreCase( "NameSpace" ) )
		{
			qualify = true;
		}
		else if ( type.equalsIgnoreCase( "NDS Directory" ) )
		{
			qualify = true;
		}
		else if ( type.equalsIgnoreCase( "Country" ) )
		{
			qualify = true;
		}
		else if ( type.equalsIgnoreCase( "Tree" ) )
		{
			qualify = true; //Tree
		}
		else if ( type.equalsIgnoreCase( "Server" ) )
		{
			qualify = true; //Server as a base of a filter
		}

		// Any type not listed above, such as an ordinary file, keeps the default of false.
		return ( qualify );
	}

	public String getQualifierDescription( String name )
	{
		// The same empty description is returned for every name.
		return "";
	}               

	// Refocus the starting context field when the panel is shown
	public void onTop( boolean onTop )
	{
		super.onTop( onTop );
		// Focus goes back to the starting context field each time the panel's on-top state
		// changes, after the base handling runs.
		jtfStartingContext.requestFocus();
	}     	          
	
	// Search for servers under the entered context before going to the next panel
	public boolean onNext()
	{
		super.onNext();

		// The field is copied into startingContext before the search, because MyPleaseWait.action
		// reads it from there.
		startingContext = jtfStartingContext.getText();
		Object[] msgArgs = new Object[1];
		msgArgs[ 0 ] = startingContext;

		// An empty context shows the TreeRequired message instead of searching, and the wizard
		// stays on this panel.
		if ( ( null != startingContext ) && !startingContext.equals( "" ) )
		{
			MyPleaseWait pleaseWait = new MyPleaseWait( this );

			try
			{
				String pleaseWaitMsg = messageFile.getMessage( "UpdateNDS.ServerLooking", msgArgs );
				// The search runs in MyPleaseWait.action; any exception that reaches this point is
				// shown as text and blocks moving on.
				pleaseWait.performAction( pleaseWaitMsg );
			}
			catch ( Exception exception )
			{
				new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), messageFile.getMessage( "UpdateNDS.descriptiveName" ), exception.toString() );
				return false;
			}
			// No message is shown here, because action has already shown one when it cleared the
			// flag.
			if ( !pleaseWait.getContextResolved() )
			{
				return false;
			}
			//Allow the next step if # of servers found > 0
			if ( servers.size() < 1 )
			{
				new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), messageFile.getMessage( "UpdateNDS.TreeTitle" ), messageFile.getMessage( "UpdateNDS.NoServersFound", msgArgs ) );
				return false;
			}              
		}
		else
		{
			new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), messageFile.getMessage( "UpdateNDS.TreeTitle" ), messageFile.getMessage( "UpdateNDS.TreeRequired" ) );
			return false;
		}
			
		return true;
	}               
	
	/**
	 * Static, so it reaches the panel's private fields through the reference it is given rather
	 * than an outer instance. A new one is made on each onNext, so contextResolved starts as true
	 * each time.
	 */
	private static class MyPleaseWait extends PleaseWaitAction
	{
		private final ServerSearchUI serverSearchUI;
		private boolean contextResolved;

		MyPleaseWait( ServerSearchUI serverSearchUI )
		{
			this.serverSearchUI = serverSearchUI;
			// Starts true and is cleared only by the two catch blocks in action.
			contextResolved = true;
			setAllowCloseDialog( false );
		}

		public void action()
		{
			// Empties the current vector in place before searching, so any caller still holding
			// the old reference from getServers sees it empty even if the search fails.
			serverSearchUI.servers.removeAllElements();
			
			try
			{
				// On success the panel's servers field is replaced with the returned vector; the
				// scope code picks the kind of search.
				serverSearchUI.servers = treeAndServerInfo.findServers( serverSearchUI.startingContext,
																		serverSearchUI.searchType );
			}              
			catch ( NamingException exception )
			{
				exception.printStackTrace();
				contextResolved = false;
				Object[] msgArgs = new Object[ 1 ];
				msgArgs[ 0 ] = serverSearchUI.startingContext;
				
				try
				{
					// Waits one second before showing the ContextNotFound message; any exception
					// from the sleep is ignored.
					Thread.sleep( 1000 );
				}              
				catch ( Exception sleepException )
				{}
				
				new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), serverSearchUI.messageFile.getMessage( "UpdateNDS.descriptiveName" ), serverSearchUI.messageFile.getMessage( "UpdateNDS.ContextNotFound", msgArgs ) );

				return;
			}              
			catch ( NoSuchElementException noSuchElementException )
			{
				// This path clears the flag and shows the NoSuchElementException message with the
				// context inserted, without the pause used for naming errors.
				contextResolved = false;
				Object[] msgArgs = new Object[ 1 ];
				msgArgs[ 0 ] = serverSearchUI.startingContext;
				new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), serverSearchUI.messageFile.getMessage( "UpdateNDS.descriptiveName" ), serverSearchUI.messageFile.getMessage( "UpdateNDS.NoSuchElementException", msgArgs ) );

				return;
			}              
		}
		
		/**
		 * Read by onNext after performAction returns; false means action has already told the user
		 * why the search failed.
		 */
		public boolean getContextResolved()
		{
			return contextResolved;
		}              
	}              
}
