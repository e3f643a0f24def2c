/*
 * Collects the domain name and up to three name server addresses; unlike the host page, it has no
 * host field. onTop loads the fields from the shared IPConfigNode. onNext validates them and
 * stores the name servers through saveDNSInfo. When a domain was given, onNext also rewrites every
 * host entry held by the node's serverProxy so that bare names carry the new domain. A proxy
 * failure is logged and rethrown as an InstallRuntimeException with a localized message.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DNSPage extends PropertyPanel
{
	JLabel			intro,
					domainPrompt,
					nameserver1Prompt,
					nameserver2Prompt,
					nameserver3Prompt;
	Font			font;
	JTextField		domain;
	IPTextField[]	nameservers;
	DescriptionPanel	descbox;
	PropertiesMsgFile	mf;
	InstallLog		log;
	String			constraints,
					descboxc;
	MultiLineLabel	help;
	InstallLocale		displayLocale;
	IPConfigNode	nwip;
	MessageBox		box;
	private	boolean	initialized = false;
	int				i;
	/**
	 * Host entries read from serverProxy during onNext, each a whitespace-separated string.
	 */
	Vector			proxyVec;
	/**
	 * These flags are set when the user accepts a blank domain or a blank name server list; onNext
	 * resets them at its start.
	 */
	boolean			domainError;
	boolean			nameServerError;
	DNSPage(IPConfigNode nwip)
	{
		super("", "nwidnspage.html", "dnspage");
		this.nwip=nwip;
		displayLocale = new InstallLocale();
		mf = new PropertiesMsgFile(displayLocale,"IPConfigMsg",null);
		setTitle(mf.getMessage("NWIDNSPage.title"));
		constraints=mf.getMessage("NWIDNSPage.constraints");
		descboxc=mf.getMessage("NWIDNSPage.descriptionc");
		font = Driver.getInstance().getFont();


		setLayout( new XmFormLayout( constraints ) );

		log = Driver.getInstance().getLogFile();

		intro = new JLabel(mf.getMessage("NWIDNSPage.intro"));
		intro.setFont(font);
		add("Intro", intro);

		domainPrompt = new JLabel(mf.getMessage("NWIDNSPage.domain"));
		domainPrompt.setFont(font);
		add("Domain", domainPrompt);

		nameserver1Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver1"));
		nameserver1Prompt.setFont(font);

		nameserver2Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver2"));
		nameserver2Prompt.setFont(font);

		nameserver3Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver3"));
		nameserver3Prompt.setFont(font);

		domain = new JTextField();
		add("Domaintf", domain);


		nameservers = new IPTextField[3];

		nameservers[0] = (new IPTextField());
		nameservers[1] = new IPTextField();
		nameservers[2] = new IPTextField();


		descbox = new DescriptionPanel(mf.getMessage("NWIDNSPage.description"));
		descbox.setLayout(new XmFormLayout(descboxc));

		help = new MultiLineLabel(mf.getMessage("NWIDNSPage.help"));
		help.setFont(font);
		descbox.add("Text", help);

		add("Namelabel1", nameserver1Prompt);
		add("Namelabel2", nameserver2Prompt);
		add("Namelabel3", nameserver3Prompt);
		add("Nameserver1", nameservers[0]);
		add("Nameserver2", nameservers[1]);
		add("Nameserver3", nameservers[2]);

		add("Description", descbox);

	}

	/**
	 * Returning false keeps the user on this page. A blank domain prompts OK/Cancel. A domain that
	 * starts or ends with a dot, or contains "..", is rejected.
	 */
	public boolean onNext()
	{
		String	s,
				ar;
		StringBuffer buf = new StringBuffer();
		nameServerError = false;
		domainError = false;

		s = domain.getText();
		if( s == null || s.equals( "" ) )
		{
			nwip.domain = null;
			MessageBox box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.NoIPTitle"), mf.getMessage("NWIDNSPage.NoIPWarning"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
			int ans = box.display();
			box.dispose();
			if (ans != MessageBox.OK_BUTTON)
				return( false );
			else
				domainError = true;	
		}
		else
		{
			if (s.charAt(0) != '.' && s.charAt(s.length() -1) != '.' && s.indexOf("..") < 0)
				nwip.domain = domain.getText();
			else
			{
				box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.title"), mf.getMessage("NWIDNSPage.domainError"));
				return (false);
			}
		}

   		// Stops at the first empty field and joins valid addresses with ", ". A nonzero validateIP
   		// code selects the matching error message key.
   		for( i=0;i<3;i++ )
		{
			ar = nameservers[i].getText();
			if( ar.equals("") )
				break;

			int ret = IPConfigNode.validateIP( ar, null, null, true );
			if( ret != 0 )
			{
				box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.title"), mf.getMessage("NWIProtMainPage.ipAddressError"+ret));

				return (false);
			}
			else
			{
				if (i == 0)
					buf.append(ar);
				else
				{
					buf.append(", ");
					buf.append(ar);
				}
			}
		}
		// An empty list always brings up the warning here, whatever happened with the domain.
		if (buf.toString().equals( "" ) )
		{
				MessageBox box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.NoIPTitle"), mf.getMessage("NWIDNSPage.NoIPWarning"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int ans = box.display();
				box.dispose();
				if (ans != MessageBox.OK_BUTTON)
					return( false );
				nameServerError = true;
		}
		if (nameServerError == false)
		{
			nwip.nameservers = buf.toString();
			nwip.saveDNSInfo();
		}
		// Host entries are rewritten only when a domain was given. All entries are removed first
		// and then each is written back, in the order getAllHostNames returned them.
		if (domainError == false)
		{
			try
			{
				proxyVec	=	nwip.serverProxy.getAllHostNames();

				nwip.serverProxy.removeAllHostEntries();
				// Rewrite each host entry, qualifying bare names with the new domain
				for( i=0; proxyVec != null && i< proxyVec.size() ; i++ )
				{
					String address, hostname = null;
					address = null;

					// Splits each entry on whitespace. The first token is the address and the
					// second is its host name. Any further tokens are dropped.
					StringTokenizer tok = new StringTokenizer((String)proxyVec.elementAt(i));

					if ( tok.hasMoreElements() )
					{
						address = tok.nextToken();
						if (tok.hasMoreElements())
							hostname = tok.nextToken();
					}
					if (hostname != null && !hostname.equals(""))
					{
							if (!hasDots(hostname))
							{
								// For example, "srv1" with domain "example.com" becomes
								// "srv1.example.com", while "srv1.lab" is kept as it is.
								hostname = hostname + "." +domain.getText();
							}
					}
					else
					{
						// An entry with no second token is written back with an empty host name.
						hostname = new String("");
					}
					// The third argument is true only for the first entry in the list.
					nwip.serverProxy.setHostEntry(address, hostname, (i ==0)? true : false);
				}
			}
			catch(InstallException e)
			{
				log.writeLogFile(this, 1, 3, e.getMessage());
				e.printStackTrace();
				throw new InstallRuntimeException(mf.getMessage("NWIHostsPage.Error"));
			}
		}
	
		initialized = false;	
		return(true);
	}

	/**
	 * Focuses the domain field on every showing and reloads the fields only while initialized is
	 * clear.
	 */
	public void onTop(boolean direction)
	{
		domain.requestFocus();
		if( !initialized )
		{
			domain.setText(nwip.domain);
			Initnameservers(nwip.nameservers);
			initialized = true;
		}
	}

	/**
	 * True if the name contains a dot anywhere; any dot marks it as already qualified.
	 */
	public boolean hasDots(String name)
	{
		if (name.indexOf(".", 0) >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean onCancel()
	{
		initialized = false;
		return (true);
	}

	/**
	 * Splits on commas and whitespace and fills the address fields in order from the first. A null
	 * string leaves them unchanged.
	 */
	public void Initnameservers(String nameservers)
	{
		int i = 0;
		String token;
		if(nameservers != null)
		{
			StringTokenizer tok = new StringTokenizer(nameservers, "\r\n\t, ");
			while ( tok.hasMoreElements() )
			{
				token = tok.nextToken();
				this.nameservers[i].setText( token);
				i += 1;
			}
		}
	}
}
