/*
 * Collects a host name, a domain and up to three name server addresses, and writes them into the
 * shared IPConfigNode when the user moves on. onTop fills the fields from the node when the page
 * is shown with the initialized flag clear. onNext validates the text, asks for confirmation when
 * the host, domain or name servers are blank, and stores what passed. The key listener methods
 * work together so that typing a dot in the host field moves to the domain field without the dot
 * appearing: keyPressed records the key, and keyTyped and keyReleased swallow the matching later
 * events.
 */
package com.novell.application.install.server.ipconfig;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DNSHostPage extends PropertyPanel implements FocusListener, KeyListener
{
	JLabel			intro,
					hostPrompt,
					domainPrompt,
					dot,
					nameserver1Prompt,
					nameserver2Prompt,
					nameserver3Prompt;
	Font			font;
	JTextField		host,
					domain;
	IPTextField[]	nameservers;
	DescriptionPanel	descbox;
	PropertiesMsgFile	mf;
	String			constraints,
					descboxc;
	MultiLineLabel	help;
	InstallLocale		displayLocale;
	IPConfigNode	nwip;
	MessageBox		box;
	/**
	 * True once onTop has loaded the fields from the node; onNext and onCancel clear it, so the
	 * next showing reloads from the node.
	 */
	private	boolean	initialized = false;
	int				i;

	/**
	 * Key code and char of the swallowed dot, saved by deleteChar so keyReleased and keyTyped can
	 * consume the later events for that key; each is reset to 0 after its check.
	 */
	private int                 consumableKeyCode;
	private char                consumableKeyChar;

	DNSHostPage(IPConfigNode nwip)
	{
		super("", "nwidnshostpage.html", "dnspage");
		this.nwip = nwip;
		displayLocale = new InstallLocale();
		mf = new PropertiesMsgFile(displayLocale,"IPConfigMsg",null);
		setTitle(mf.getMessage("NWIDNSPage.title"));
		constraints=mf.getMessage("NWIDNSHostPage.constraints");
		descboxc=mf.getMessage("NWIDNSPage.descriptionc");
		font = Driver.getInstance().getFont();


		setLayout(new XmFormLayout(constraints));

		intro = new JLabel(mf.getMessage("NWIDNSPage.intro"));
		intro.setFont(font);
		add("Intro", intro);

		hostPrompt = new JLabel(mf.getMessage("NWIDNSPage.host"));
		hostPrompt.setFont(font);
		add("Host", hostPrompt);

		domainPrompt = new JLabel(mf.getMessage("NWIDNSPage.domain"));
		domainPrompt.setFont(font);
		add("Domain", domainPrompt);

		nameserver1Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver1"));
		nameserver1Prompt.setFont(font);

		nameserver2Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver2"));
		nameserver2Prompt.setFont(font);

		nameserver3Prompt = new JLabel(mf.getMessage("NWIDNSPage.nameserver3"));
		nameserver3Prompt.setFont(font);

		host = new JTextField();
		add("Hosttf", host);
		// Only the host field gets the focus listener. Both fields get the key listener, but
		// keyPressed acts only on events whose source is host.
		host.addFocusListener(this);
		host.addKeyListener(this);

		dot = new JLabel(".");
  		add("Dot", dot);

		domain = new JTextField();
		add("Domaintf", domain);
		domain.addKeyListener(this);


		nameservers = new IPTextField[3];

		nameservers[ 0 ] = (new IPTextField());
		nameservers[1] = new IPTextField();
		nameservers[2] = new IPTextField();

		descbox = new DescriptionPanel(mf.getMessage("NWIDNSPage.description"));
		descbox.setLayout(new XmFormLayout(descboxc));

		help = new MultiLineLabel(mf.getMessage("NWIDNSHostPage.help"));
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
	 * Returning false keeps the user on this page. A blank host, domain or name server list brings
	 * up an OK/Cancel warning: Cancel stays here, and OK carries on with that part treated as
	 * missing. Text that starts or ends with a dot, or contains "..", is rejected; for example
	 * "srv." or "a..b" fails, and "srv.lab" passes.
	 */
	public boolean onNext()
	{
		String ar;
		StringBuffer	buf = new StringBuffer();
		boolean hostError, domainError,nameServerError;
		hostError = false;
		domainError = false;
		nameServerError = false;
		String s;
		s = host.getText();
		if( s == null || s.equals( "" ) )
		{
			nwip.host = null;
			MessageBox box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.NoIPTitle"), mf.getMessage("NWIDNSPage.NoIPWarning"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
			int ans = box.display();
			box.dispose();
			if (ans != MessageBox.OK_BUTTON)
				return( false );
			else
				hostError = true;
		}
		else
		{
			if (s.charAt(0) != '.' && s.charAt(s.length() -1) != '.' && s.indexOf("..") < 0)
				nwip.host = host.getText();
			else
			{
				box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.title"), mf.getMessage("NWIDNSPage.hostError"));
				return (false);
			}
		}
		s = domain.getText();
		if( s == null || s.equals( "" ) )
		{
			nwip.domain = null;
			// If the host was blank, the user has already accepted the warning, so a blank domain
			// only sets domainError and no second prompt appears. If a host was given, setHostName
			// runs before the prompt.
			if (hostError == false)
			{
				nwip.setHostName();
				MessageBox box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.NoIPTitle"), mf.getMessage("NWIDNSPage.NoIPWarning"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int ans = box.display();
				box.dispose();
				if (ans != MessageBox.OK_BUTTON)
				{
					return( false );
				}
				else
				{
					domainError = true;	
				}
			}
			else
			{
				domainError = true;
			}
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

		// Runs whenever a host was given. On the blank-domain path it was already called above, so
		// there it runs a second time.
		if (hostError ==  false)
			nwip.setHostName();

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
		if (buf.toString().equals( "" ) )
		{
			// The name server warning appears only if neither the host nor the domain warning was
			// already accepted.
			if (hostError == false && domainError == false)
			{
				MessageBox box = new MessageBox(Driver.getInstance().getPM().getCurrentFrame(), mf.getMessage("NWIDNSPage.NoIPTitle"), mf.getMessage("NWIDNSPage.NoIPWarning"), MessageBox.BUTTONS_OKCANCEL, MessageBox.ICON_INFORMATION);
				int ans = box.display();
				box.dispose();
				if (ans != MessageBox.OK_BUTTON)
					return( false );
				nameServerError = true;
			}
			else
			{
				nameServerError = true;
			}
		}
		// When no address was entered, saveDNSInfo is skipped and the node keeps its earlier
		// nameservers string.
		if (nameServerError == false)
		{
			nwip.nameservers = buf.toString();
			nwip.saveDNSInfo();
		}	
		initialized = false;	
		return(true);
	}

	/**
	 * The host field gets focus on every showing. Field text is reloaded only while initialized is
	 * clear, so edits survive until onNext or onCancel clears the flag.
	 */
	public void onTop(boolean direction)
	{
		host.requestFocus();
		if( !initialized )
		{
			host.setText(nwip.host);
			domain.setText(nwip.domain);
			Initnameservers(nwip.nameservers);
			initialized = true;
		}
	}

	public boolean onCancel()
	{
		initialized = false;
		return (true);
	}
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
	public void focusGained (FocusEvent e) { /* DO NOTHING */ }
	public void focusLost (FocusEvent e)
	{
	}
	// A dot typed in the host field moves the focus to the domain field and is swallowed
	public void keyPressed(KeyEvent e)
	{
		Object s = e.getSource();
		int keycode = e.getKeyCode();

		if (s == host)
		{
			// Tests both the key code and the key char; either one identifies the period.
			if (dotKey(keycode) || dotKey(e.getKeyChar()))
			{
				domain.requestFocus();
				deleteChar(e);
			}
		}
	}

	/**
	 * Consumes the typed char that matches the recorded dot, so it is not inserted into the host
	 * field.
	 */
	public void keyTyped (KeyEvent e)
	{
	    if (e.getKeyChar() == consumableKeyChar)
	    {
		e.consume();
    	}
    	consumableKeyChar = 0;
	}

	public boolean dotKey(int code)
	{
		// Compares the value both as the char '.' and as VK_PERIOD, because keyPressed passes
		// either the key code or getKeyChar widened to int.
		if(  ((char) code == '.') || (code == KeyEvent.VK_PERIOD) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void deleteChar(KeyEvent e)
	{
	    consumableKeyCode = e.getKeyCode();
	    consumableKeyChar = e.getKeyChar();
	    e.consume();
	}
	/**
	 * Consumes the release of the same key code that deleteChar recorded.
	 */
	public void keyReleased (KeyEvent e)
	{
	     if (e.getKeyCode()  == consumableKeyCode)
		 {
		 	e.consume();
		 }
		 consumableKeyCode = 0;
	}

}
