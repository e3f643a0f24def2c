package com.novell.application.install.deploy;

import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Defines the data struture of a Product option. . ProductOption is a leaf node
 * in the TreeInformation data structure. ProductOption, it has a name,
 * description, InputRspFileName and a type
 */
public class ProductOption implements TreeInformationInterface
{
	/**
	 * Keys looked up in an option's section of the response file.
	 */
	public final static String MSGFILE       = "Message File Name";
	public final static String PRODNAME      = "Name Key";
	public final static String PRODDESC      = "Description Key";
	public final static String PROFILE       = "Shipping Profile";
	public final static String RSPNAME       = "Input Response File Name";
	public final static String TYPE          = "Product Type";
	public final static String FILENAME      = "File Name";
	public final static String NIS           = "NIS Install";
	public final static String HTML          = "HTML File";
	public final static String EXE           = "Executable File";
    public final static String DEFAULT_EXE_ICON_PATH  = "images/EXE_16.gif";
    public final static String DEFAULT_HTML_ICON_PATH = "images/Documentation.gif";
	public final static String DEFAULT_NIS_ICON_PATH  = "images/InstallProgram.gif";

	private boolean        debug                    = false;

  
	/**
	 * Structure containing the name
	 */
	private String name;

	/**
	 * Structure containing the description
	 */
	private String description;

	/**
	 * Structure containing the inputRspFileName
	 */
	private String inputRspFileName;

	/**
	 * Structure containing the type
	 */
	private String type = NIS;

	/**
	 * Structure containing the fileName
	 */
	private String fileName;

	/**
	 * Structure containing the iconImage
	 */
	private ImageIcon iconImage;

  	/**
	 * Structure containing the subordinateVector
     * this is actually not used by this class but to the interface requirements
     * the Tree node data structure returns a null
	 */
	private Vector subordinateVector = null;

	/**
	 * Constructor for ProductOption Initializes all the private data
     * @param rspFile The response file where the option is defined
     * @param optionName The name of the option to be retrieved from
     * the input file
	 */
	public ProductOption( ResponseFile rspFile, String optionName)
	{
		String msgKey = null;
		PropertiesMsgFile msgFile          = null;
        String msgFileName = null;

		// The type decides which key holds fileName and which shared icon is used. A missing type
		// makes the option an NIS install.
		type = rspFile.getString(optionName, TYPE);
		if (type == null || type.equals(""))
			type = NIS;
		debugPrint("Type for " + optionName + " is " + type);

		// EXE and HTML match ignoring case. Any other value takes the last branch and reads the
		// Shipping Profile key.
		if (type.equalsIgnoreCase(EXE) == true)
		{
			debugPrint("OPTION: icon1");
			fileName = rspFile.getString(optionName, FILENAME);
			debugPrint("Executable file name for " + optionName + " is " + fileName);
            iconImage = dk_main.exeIcon;
		}	
		else if (type.equalsIgnoreCase(HTML) == true)
		{
			debugPrint("OPTION: icon2");
			fileName = rspFile.getString(optionName, FILENAME);
			debugPrint("HTML for " + optionName + " is " + fileName);
            iconImage = dk_main.docIcon;
		}	
	    else 
		{
			debugPrint("OPTION: icon2");
			fileName = rspFile.getString(optionName, PROFILE);
			debugPrint("Profile for " + optionName + " is " + fileName);
            iconImage = dk_main.nisIcon;
		}	
		
		/* Input response file for this option to use */
		inputRspFileName = rspFile.getString(optionName, RSPNAME);
		debugPrint("Input Response File for " + optionName + " is " + inputRspFileName);

		/* get integration program's message file */
		msgFileName = rspFile.getString(optionName, MSGFILE);
		debugPrint("Message File for " + optionName + " is " + msgFileName);

		/* get the name and description for the product */
		if (msgFileName != null) {
			msgFile = new PropertiesMsgFile(msgFileName);
		}
		else 
		{
			debugPrint("Could not file msgFile for product "+optionName);
		}

		/* get the name */
		// Name Key and Description Key hold message keys, not display text. Without a message
		// file the key itself is the name.
		msgKey = rspFile.getString(optionName, PRODNAME);
		if (msgFile != null) 
		{
			description = msgFile.getMessage(rspFile.getString(optionName, PRODDESC));
		}

		name = (msgFile == null) ? msgKey : msgFile.getMessage(msgKey);
		debugPrint("OPTION name is: " + name);

	}

	/**
	 * Constructor for ProductOption instantiates it from a source 
     * ProductOption
	 */
	public ProductOption(ProductOption srcOpt)
	{
		// Copies values only. getIcon returns a fresh ImageIcon, subordinateVector stays null and
		// debug stays false.
		name = srcOpt.getName();
		description = srcOpt.getDescription();
		inputRspFileName = srcOpt.getInputRspFileName();
		type = srcOpt.getType();
		fileName = srcOpt.getFileName();
        iconImage = srcOpt.getIcon();
	}

	/**
	 * Returns the value of Name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns the value of Description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns the value of Profile, this could be either the shipping
     * profile, the executable filename or HTML file name
	 */
	public String getProfile()
	{
		// Same field as getFileName. It holds the profile, executable or HTML name, depending on
		// type.
		return fileName;
	}
    
	/**
	 * Returns the value of FileName, this could be either the shipping
     * profile, the executable filename or HTML file name
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Returns the value of inputRspFileName
	 */
	public String getInputRspFileName()
	{
		return inputRspFileName;
	}

	/**
	 * Returns the value of type
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Returns the value of subordinateVector. This is not used in this class
     * as this is the leaf node but required as the interface requires it
	 */
	public Vector getSubordinateVector()
	{
		// Always null: an option has no children.
		return subordinateVector;
	}

	/**
	 * Returns the value of debug variable
	 */
	public boolean getDebug()
	{
		return debug;
	}

	/**
	 * Returns the value of the name field, default behavior for JTree on display
	 */
	public String toString()
	{
		return getName();
	}

    	/**
	 * Returns a copy of the icon for this option
	 */
	public ImageIcon getIcon()
	{
		debugPrint("OPTION: getIcon");
        // Each call wraps the image in a new ImageIcon, so callers never receive the stored icon
        // object.
        return new ImageIcon(iconImage.getImage());	
    }

	/* print debug message */
	void debugPrint(String msg)
	{
		if(getDebug()) System.out.println("ProductOption: " + msg);
	}
	/**
	 * Options are the bottom level, PRODUCT_OPTION_LEVEL, of the tree.
	 */
	public boolean isLeaf()
	{
		return true;
	}

	
}
