/*
 * Builds one product node of the install component tree from the response-file section named by
 * the product. The constructor reads the product type, chooses which key supplies the file name,
 * and resolves the name and description through the section's message file. If the section lists
 * options, it builds a ProductOption for each one and uses a folder icon; otherwise the product is
 * a leaf and gets an icon by its type. The options Vector backs getSubordinateVector, isLeaf and
 * the findOption lookups. The copy constructor lets lookups hand out copies.
 */
package com.novell.application.install.deploy;

import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
* The ProductInformation class is a data object that contains
* information specific to a product in one of the classes of products.
* This information is obtained from a ResponseFile.
*
*/
class ProductInformation implements TreeInformationInterface
{
	// msgFile keys for response file
	public static final String MSGFILE        = "Message File Name";
	/**
	 * Keys read from the product's section; Name Key and Description Key hold message-file keys,
	 * not display text.
	 */
	public static final String PRODNAME       = "Name Key";
	public static final String PRODDESC       = "Description Key";
	public static final String PROFILE        = "Shipping Profile";
	public static final String RSPNAME        = "Input Response File Name";
	public static final String TYPE           = "Product Type";
	public static final String FILENAME       = "File Name";

	//  Some strings
	public static final String DEFAULT_EXE_ICON_PATH = "images/EXE_16.gif";
	public static final String DEFAULT_HTML_ICON_PATH = "images/Documentation.gif";
	public static final String DEFAULT_NIS_ICON_PATH = "images/InstallProgram.gif";
	public static final String DEFAULT_FOLDER_ICON_NAME = "images/folder16.gif";
	public static final String CATNAME    = "Name Key";
	public static final String CATDESC    = "Description Key";
	/**
	 * Reads the same "Products" key that a category uses for its product list, so a product
	 * section lists its options under that key.
	 */
	public static final String OPTIONS    = "Products";    // category
	public static final String NIS        = "NIS Install";
	public static final String HTML       = "HTML File";
	public static final String EXE        = "Executable File";



	// information instance variables
	private boolean debug = false;
	private String name;
	private String description;
	/**
	 * Default type, kept when the section has no Product Type or an empty one.
	 */
	private String type=NIS;
	private String inputRspFileName;
	private String fileName;
	private ImageIcon compImage;
	private Vector options;

	public ProductInformation(ResponseFile file, String product)
	{
		String productType=null, key=null;
		String optionsList = null;
		PropertiesMsgFile msgFile = null;
		int numOptions;

		productType = file.getString(product, TYPE);
		if ((productType != null) && (!productType.equals("")))
			this.type = productType;
		debugPrint("Type for " + product + " is " + type);

		// Types compare case-insensitively. Any type other than the EXE or HTML strings is handled
		// as an NIS install, whose fileName comes from Shipping Profile instead of File Name.
		if (this.type.equalsIgnoreCase(EXE))
		{
			this.fileName = file.getString(product, FILENAME);
			debugPrint("Executable file name for " + product + " is " + fileName);
		}
		else if (this.type.equalsIgnoreCase(HTML))
		{
			this.fileName = file.getString(product, FILENAME);
			debugPrint("HTML for " + product + " is " + fileName);
		}
		else // NIS install profile
		{
			this.fileName = file.getString(product, PROFILE);
			debugPrint("Profile for " + product + " is " + fileName);
		}

		this.inputRspFileName = file.getString(product, RSPNAME);
		debugPrint("Input Response File for " + product + " is " + inputRspFileName);

		// get the messageFile from the response file if possible
		String msgFileName = file.getString(product, MSGFILE);
		debugPrint("Message File for " + product + " is " + msgFileName);
		if (msgFileName != null)
		{
			msgFile = new PropertiesMsgFile(msgFileName);
		}
		else
		{
			debugPrint("Could not file msgFile for product " + product);
		}

		// get the product name and description
		if (msgFile != null)
		{
			key = file.getString(product, PRODNAME);
			debugPrint("         prodNameKey = " + key );
			// The Name Key value is a message key; the message file turns it into the display name
			// used by toString and by the tree.
			this.name = msgFile.getMessage(key);
			debugPrint("         name = " + name);
			key = file.getString(product, PRODDESC);
			debugPrint("         prodDescKey = " + key );
			description = msgFile.getMessage(key);
			debugPrint("         description = " + description);
		}
		else
		{
			// without a message file there is no name
			name = null;
			debugPrint("         MSGFILE == NULL");
			debugPrint("         name = " + name);
		}

		debugPrint("                                         OPTIONS");
		optionsList = file.getString(product, OPTIONS);
		debugPrint(" Options in " + product + ": " + optionsList);
		// A missing options entry makes this a leaf: options becomes an empty Vector and the icon
		// follows the type, for example exeIcon for "executable file".
		if (optionsList == null)
		{
			// no options: the product is a leaf and gets an icon by its type
			options = new Vector(0,0);
			debugPrint("                                            no options");
			if (type.equalsIgnoreCase(EXE))
			{
				debugPrint("OPTION: icon1");
				fileName = file.getString(product, FILENAME);
				debugPrint("Executable file name for " + product + " is " + fileName);
				compImage = dk_main.exeIcon;
			}
			else if (type.equalsIgnoreCase(HTML))
			{
				debugPrint("OPTION: icon2");
				fileName = file.getString(product, FILENAME);
				debugPrint("HTML for " + product + " is " + fileName);
				compImage = dk_main.docIcon;
			}
			else // NIS install profile
			{
				debugPrint("OPTION: icon2");
				fileName = file.getString(product, PROFILE);
				debugPrint("Profile for " + product + " is " + fileName);
				compImage = dk_main.nisIcon;
			}
		}
		else
		{
			// Each comma-separated entry names another response-file section, which ProductOption
			// reads; "X,Y" yields two options in that order.
			Vector optionNames = parseOptionList(optionsList);
			numOptions = (optionNames == null) ? 0 : optionNames.size();
			if (numOptions == 0)
			{
				debugPrint("Trouble. options is null");
			}
			debugPrint("Product " + name  + " has " + numOptions + " options");
			this.options = new Vector(numOptions);

			Enumeration myEnum = optionNames.elements();
			String option;
			while(myEnum.hasMoreElements())
			{
				option = (String)myEnum.nextElement();
				debugPrint("");
				debugPrint("==== NEW OPTION " + option + "============= ");
				ProductOption newOp = new ProductOption(file, option);
				debugPrint("       new option name: " + newOp.getName());
				options.addElement(newOp);
			}
			debugPrint("=========done adding options.  Count was " + options.size());
			debugPrint("PRODUCT INFO NAME: " + name);
			// Any product with an options list gets the folder icon, whatever its type.
			compImage = dk_main.folderIcon;
		}
	} // constructor

	/**
	 * A null source returns an object with field defaults: type NIS, debug false, all other fields
	 * null. Otherwise the options Vector is shared with the source, not duplicated.
	 */
	public ProductInformation(ProductInformation copy)
	{
		if (copy == null) return;

		this.options = copy.getOptions();
		this.debug = copy.getDebug();
		this.name = copy.getName();
		this.description = copy.getDescription();
		this.inputRspFileName = copy.getInputRspFileName();
		this.type = copy.getType();
		this.fileName = copy.getFileName();
		this.compImage = copy.getIcon();
	}

	Vector parseOptionList(String optionsList)
	{
		Vector names = new Vector();

		StringTokenizer st = new StringTokenizer(optionsList, ",");
		while (st.hasMoreElements())
		{
			String option = st.nextToken();
			names.addElement(option);
			debugPrint("parseOptionList: adding option " + option);
		}
		return names;
	}

	public String getName()
	{
		return this.name;
	}

	public String getDescription()
	{
		return this.description;
	}

	/*
	Method to maintain symmetry with CategoryInformation.
	Returns the file name of this product.
	*/
	public String getProfile()
	{
		// Returns fileName whatever the type, so for an HTML product this is the HTML file, not a
		// shipping profile.
		return this.fileName;
	}

	public String getFileName()
	{
		return this.fileName;
	}

	public String getInputRspFileName()
	{
		return this.inputRspFileName;
	}

	public String getType()
	{
		return this.type;
	}

	public Vector getSubordinateVector()
	{
		return getOptions();
	}

	public boolean getDebug()
	{ return this.debug; }

	public String toString()
	{	return this.getName(); }

	/**
		Return a copy of the icon which is being used to represent this
		node in the tree.
	*/
	public ImageIcon getIcon()
	{
		// The ImageIcon object is new, but it wraps the same Image as the stored icon.
		return new ImageIcon(compImage.getImage());
	}

	void debugPrint(String s)
	{
		if (debug)
		{
			System.out.println("ProductInformation: " + s);
			return;
		}
	}

	/**
	*return Vector options
	*/
	public Vector getOptions()
	{
		return this.options;
	}

	/**
	*return true iff Vector options is empty --- no child objects
	*/
	public boolean isLeaf()
	{
		// Leaf when the options Vector is absent or empty.
		if ((options != null) && (!options.isEmpty()))
			return false;
		else
			return true;
	}

	/**
	 * Utility method to return a ProductOption with the passed name
	 * if one exists in the options Vector, else it returns null.
	 * Does not find sub-options.
	 */
	private ProductOption findOption(String optionName, boolean copy)
	{
		boolean found=false;
		Enumeration myEnum;
		ProductOption option = null;

		// Linear scan that stops at the first option whose name equals optionName exactly. With
		// copy set, it returns a ProductOption built by its copy constructor; otherwise it returns
		// the stored object.
		for ( myEnum = this.options.elements(); (found == false) && myEnum.hasMoreElements(); )
		{
			option = (ProductOption)myEnum.nextElement();
			found = (option.getName().equals(optionName));
		}

		if (found)
		{
			if (copy)
				return new ProductOption(option);
			else
				return option;
		}
		return null;
	}

	/**
	 * Public lookups always return a copy.
	 */
	public ProductOption findOption(String optionName)
	{
		return findOption(optionName, true);
	}

	public ProductOption findOption(ProductOption opt)
	{
	   return findOption(opt.getName());
	}

	public ProductOption findOption(TreePath path)
	{
		try
		{
			// Matches the toString text of the path node at PRODUCT_OPTION_LEVEL. Any exception,
			// such as a path too short for that level, yields null.
			return findOption(path.getPathComponent(TreeInformation.PRODUCT_OPTION_LEVEL).toString());
		}
		catch (Exception e)
		{
			return null;
		}
	}

}  // End of Class
