package com.novell.application.install.util;

import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.FeImagePanel;
import com.novell.application.install.ui.MultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog with up to three buttons. display() blocks until a button hides the dialog, then
 * returns a *_BUTTON value.
 */
public class MessageBox extends JDialog implements ActionListener
{

	/**
	* ICON_EXCLAMATION is a Constant used to specify which icon is to be displayed
	*/
	public static final int ICON_EXCLAMATION = 0;
	/**
	* ICON_INFORMATION is a Constant used to specify which icon is to be displayed
	*/
	public static final int ICON_INFORMATION = 1;
	/**
	* ICON_QUESTION is a Constant used to specify which icon is to be displayed
	*/
	public static final int ICON_QUESTION    = 2;
	/**
	* ICON_ERROR is a Constant used to specify which icon is to be displayed
	*/
	public static final int ICON_ERROR       = 3;
	/**
	* ICON_NONE is a Constant used to specify that no icon is to be displayed
	*/
	public static final int ICON_NONE        = 4;
	/** Icon file names. They have to match the constants above */
	public static final String ICN_EXC = "exclamation.gif";
	public static final String ICN_INF = "information.gif";
	public static final String ICN_QST = "question.gif";
	public static final String ICN_ERR = "error.gif";

	/**
	* BUTTONS_USER1 is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_USER1     = 0;
	/**
	* BUTTONS_USER2 is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_USER2     = 1;
	/**
	* BUTTONS_USER3 is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_USER3     = 2;
	/**
	* BUTTONS_OK is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_OK        = 3;
	/**
	* BUTTONS_OKCANCEL is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_OKCANCEL  = 4;
	/**
	* BUTTONS_YESNO is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_YESNO     = 6;
	/**
	* BUTTONS_YESNOCANCEL is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_YESNOCANCEL  = 7;
	/**
	* BUTTONS_ENTERCANCEL is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_ENTERCANCEL  = 8;
	/**
	* BUTTONS_RETRYCANCEL is a Constant used to specify which button configuration
	* is to be used by the MessageBox.
	*/
	public static final int BUTTONS_RETRYCANCEL = 9;

	/**
	* value returned if no buttons are selected
	*/
	public static final int EMPTY_BUTTON   = 0;
	/**
	* value returned if OK button is selected
	*/
	public static final int OK_BUTTON      = 1;
	/**
	* value returned if CANCEL button is selected
	*/
	public static final int CANCEL_BUTTON  = 2;
	/**
	* value returned if YES button is selected
	*/
	public static final int YES_BUTTON     = 3;
	/**
	* value returned if NO button is selected
	*/
	public static final int NO_BUTTON      = 4;
	/**
	* value returned if ENTER button is selected
	*/
	public static final int ENTER_BUTTON   = 5;
	/**
	* value returned if RETRY button is selected
	*/
	public static final int RETRY_BUTTON   = 6;
	/**
	* value returned if USER1 button is selected
	*/
	public static final int USER1_BUTTON   = 7;
	/**
	* value returned if USER2 button is selected
	*/
	public static final int USER2_BUTTON   = 8;
	/**
	* value returned if USER3 button is selected
	*/
	public static final int USER3_BUTTON   = 9;

	public static final int WIDTH = 380;
	public static final int HEIGHT = 150;

	/**
	 * Each button keeps its place whatever its label. doButton1 to doButton3 turn the pressed
	 * place into a result using buttonConfiguration.
	 */
	private FeButton btn1 = new FeButton("");
	private FeButton btn2 = new FeButton("");
	private FeButton btn3 = new FeButton("");

	/**
	 * Stays EMPTY_BUTTON when the dialog is closed without pressing a button.
	 */
	private int selectedButton = EMPTY_BUTTON;
	private int buttonConfiguration;

	public MessageBox(Frame parent, String title, String text, int buttonConfig, int icon)
	{
		// Modal, so setVisible(true) in display() does not return until the dialog is hidden.
		super(parent, true);
		setTitle(title);
		buttonConfiguration = buttonConfig;
		setupMessageBox(text, buttonConfiguration, icon);
		// This comes after the pack() in setupMessageBox, so every box opens at 380 x 150 whatever
		// its content.
		setSize(WIDTH, HEIGHT);

	}

	/**
	 * Shows a modal information box with an OK button at once, and returns when it is closed.
	 */
	public MessageBox(Frame parent, String title, String text)
	{
		this(parent, title, text, BUTTONS_OK, ICON_INFORMATION);
		display();
		dispose();
	}

	/**
	 * Centers the dialog on the screen when it is shown. For a 1024 x 768 screen and a 380 x 150
	 * box, the location is (322, 309). Only the width is clamped to the screen, and only for this
	 * calculation.
	 */
	public void setVisible(boolean b)
	{

		if (b)
		{
			Rectangle r = getBounds();
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension scrSize = tk.getScreenSize();

			if (r.width > scrSize.width)
				r.width = scrSize.width;

			setLocation((scrSize.width - r.width)/2 ,(scrSize.height - r.height)/2);
		}

		super.setVisible(b);
	}


	private void setupMessageBox(String text, int buttonConfig, int icon)
	{
		JPanel cp,
			tmpJ,
			buttonPanel = null;
		Image loadedImg = null;
		MultiLineLabel label = null;
		PropertiesMsgFile msgFile = new PropertiesMsgFile();

		tmpJ = new JPanel(new BorderLayout(0,0));
		tmpJ.setBorder( new EmptyBorder(10,10,5,5));

		getContentPane().setLayout(new BorderLayout(10,10));
		getContentPane().add(tmpJ, BorderLayout.CENTER);
		cp = tmpJ;

		btn1.addActionListener(this);
		btn2.addActionListener(this);
		btn3.addActionListener(this);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// Any value not listed here, including 5, gives a single OK button.
		switch (buttonConfig)
		{
			case BUTTONS_USER1:
				buttonPanel.add(btn1);
				break;
			case BUTTONS_USER2:
				buttonPanel.add(btn1);
				buttonPanel.add(btn2);
				break;
			case BUTTONS_USER3:
				buttonPanel.add(btn1);
				buttonPanel.add(btn2);
				buttonPanel.add(btn3);
				break;
			case BUTTONS_OK:
				btn1.setText(msgFile.getMessage("FeButton.Ok"));
				buttonPanel.add(btn1);
				break;
			case BUTTONS_OKCANCEL:
				btn1.setText(msgFile.getMessage("FeButton.Ok"));
				buttonPanel.add(btn1);
				btn2.setText(msgFile.getMessage("FeButton.Cancel"));
				buttonPanel.add(btn2);
				break;
			case BUTTONS_YESNO:
				btn1.setText(msgFile.getMessage("FeButton.Yes"));
				buttonPanel.add(btn1);
				btn2.setText(msgFile.getMessage("FeButton.No"));
				buttonPanel.add(btn2);
				break;
			case BUTTONS_YESNOCANCEL:
				btn1.setText(msgFile.getMessage("FeButton.Yes"));
				buttonPanel.add(btn1);
				btn2.setText(msgFile.getMessage("FeButton.No"));
				buttonPanel.add(btn2);
				btn3.setText(msgFile.getMessage("FeButton.Cancel"));
				buttonPanel.add(btn3);
				break;
			case BUTTONS_ENTERCANCEL:
				btn1.setText(msgFile.getMessage("FeButton.Enter"));
				buttonPanel.add(btn1);
				btn2.setText(msgFile.getMessage("FeButton.Cancel"));
				buttonPanel.add(btn2);
				break;
			case BUTTONS_RETRYCANCEL:
				btn1.setText(msgFile.getMessage("FeButton.Retry"));
				buttonPanel.add(btn1);
				btn2.setText(msgFile.getMessage("FeButton.Cancel"));
				buttonPanel.add(btn2);
				break;
			default:
				btn1.setText(msgFile.getMessage("FeButton.Ok"));
				buttonPanel.add(btn1);
				break;
		}

		cp.add(buttonPanel, BorderLayout.SOUTH);

		//create icon
		loadedImg = null;

		switch (icon)
		{

			case ICON_EXCLAMATION:
				// The image names are plain file names with no directory.
				loadedImg = Toolkit.getDefaultToolkit().getImage(ICN_EXC);
				break;
			case ICON_INFORMATION:
				loadedImg = Toolkit.getDefaultToolkit().getImage(ICN_INF);
				break;
			case ICON_QUESTION:
				loadedImg = Toolkit.getDefaultToolkit().getImage(ICN_QST);
				break;
			case ICON_ERROR:
				loadedImg = Toolkit.getDefaultToolkit().getImage(ICN_ERR);
				break;
			case ICON_NONE:
				break;
			default:
				loadedImg = Toolkit.getDefaultToolkit().getImage(ICN_INF);
				break;
		}

		if (loadedImg != null)
			cp.add(new FeImagePanel(loadedImg), BorderLayout.WEST);

		// create text
		tmpJ = new JPanel(new BorderLayout(0,0));
		label = new MultiLineLabel();
		label.setText(text);
		tmpJ.add(label, BorderLayout.CENTER);
		cp.add(tmpJ, BorderLayout.CENTER);

		pack();
	}


	/**
	* Shows the modal dialog and returns the value of the selected button.
	*/
	public int display()
	{
		this.setVisible(true);

		return selectedButton;
	}

	public void windowClosing(WindowEvent evt)
	{
		setVisible(false);
	}

	public void windowClosed(WindowEvent evt)
	{
	}

	public void windowOpened(WindowEvent evt)
	{
	}

	public void windowDeiconified(WindowEvent evt)
	{
	}

	public void windowIconified(WindowEvent evt)
	{
	}

	public void windowActivated(WindowEvent evt)
	{
	}

	public void windowDeactivated(WindowEvent evt)
	{
	}

	/**
	 * The press is recorded before the dialog is hidden, so display() reads the final value.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object cmd = evt.getSource();

		if (cmd == btn1)
			doButton1();
		else if (cmd == btn2)
			doButton2();
		else if (cmd == btn3)
			doButton3();

		setVisible(false);
	}


	/**
	 * OK, OKCANCEL and any unlisted configuration give OK_BUTTON for the first button.
	 */
	public void doButton1()
	{
		switch (buttonConfiguration)
		{
			case BUTTONS_USER1:
			case BUTTONS_USER2:
			case BUTTONS_USER3:
				selectedButton = USER1_BUTTON;
				break;
			case BUTTONS_YESNO:
			case BUTTONS_YESNOCANCEL:
				selectedButton = YES_BUTTON;
				break;
			case BUTTONS_ENTERCANCEL:
				selectedButton = ENTER_BUTTON;
				break;
			case BUTTONS_RETRYCANCEL:
				selectedButton = RETRY_BUTTON;
				break;
			default:
				selectedButton = OK_BUTTON;
		}
	}

	/**
	 * OKCANCEL, ENTERCANCEL and RETRYCANCEL give CANCEL_BUTTON for the second button.
	 */
	public void doButton2()
	{
		switch (buttonConfiguration)
		{
			case BUTTONS_USER2:
			case BUTTONS_USER3:
				selectedButton = USER2_BUTTON;
				break;
			case BUTTONS_YESNO:
			case BUTTONS_YESNOCANCEL:
				selectedButton = NO_BUTTON;
				break;
			default:
				selectedButton = CANCEL_BUTTON;
		}
	}

	/**
	 * Under YESNOCANCEL the third button gives CANCEL_BUTTON.
	 */
	public void doButton3()
	{
		switch (buttonConfiguration)
		{
			case BUTTONS_USER3:
				selectedButton = USER3_BUTTON;
				break;
			default:
				selectedButton = CANCEL_BUTTON;
		}
	}
}// End of class
