/*
 * Builds one category node of the install component tree from a response file. The constructor
 * reads the section named by the category and resolves its name and description through the
 * message file that section names. It then splits the section's comma-separated product list and
 * builds a ProductInformation for each entry. The resulting products Vector is what
 * getSubordinateVector and isLeaf expose to the tree, and the findProduct overloads search it by
 * name or by tree path. Accessors for per-product data such as type, file or profile return null
 * here.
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
* The CategoryInformation class is a data object that contains
* information specific to a category of products.  All information
* is obtained from a response file and the message file it names.
*
*/
class CategoryInformation implements TreeInformationInterface
{
	//
	// msgFile keys for response file
	//
	public static final String MSGFILE    = "Message File Name";
	/**
	 * Response-file keys read from the category's section; the Name Key and Description Key values
	 * are themselves keys into the message file, not display text.
	 */
	public static final String CATNAME    = "Name Key";
	public static final String CATDESC    = "Description Key";
	public static final String PRODUCTS   = "Products";    // category

	// information instance variables
	private boolean debug = false;
	private String name;
	private String description;
	private Vector products;
	private ImageIcon iconImage;

	/**
	 * A category has no type, file, input response file or profile, so these four accessors return
	 * null.
	 */
	@Override
	public String getType(){ return null; }

	@Override
	public String getFileName(){ return null; }

	@Override
	public String getInputRspFileName(){ return null; }

	@Override
	public String getProfile(){ return null; }

	/**
	 * Shallow copy: the products Vector and the icon are the same objects as in the source, so
	 * adding or removing products through either instance affects both.
	 */
	public CategoryInformation(CategoryInformation copy)
	{
		debug = copy.getDebug();
		name = copy.getName();
		description = copy.getDescription();
		products = copy.getProducts();
		iconImage = copy.getIcon();
	}

	public CategoryInformation(ResponseFile file, String category)
	{
		PropertiesMsgFile msgFile = null;
		int numProducts;

		//get the default icon
		iconImage = dk_main.folderIcon;

		// get the messageFile from the response file if possible
		String msgFileName = file.getString(category, MSGFILE);
		debugPrint(" Message File for "+ category+ " is " + msgFileName);
		if (msgFileName != null)
		{
			msgFile = new PropertiesMsgFile(msgFileName);
		}
		else
		{
			debugPrint(" Could not file msgFile for product " + category);
		}

		if (msgFile != null)
		{
			// Two-step lookup: the section gives a message key, and the message file turns that
			// key into the display name.
			String key = file.getString(category, CATNAME);
			debugPrint(" Category name key = " + key);
			this.name = msgFile.getMessage(key);
			debugPrint(" Category from messageFile is "+ name);
			key = file.getString(category, CATDESC);
			debugPrint(" Category description key is " + key);
			description = msgFile.getMessage(key);
			debugPrint(" Category description from messageFile is" + description);
		}
		else
		{
			// without a message file there is no name or description
			debugPrint(" Message file not found.  Using keys for names");
			name = null;
			description = null;
		}
		String productsList = file.getString(category, PRODUCTS);
		debugPrint(" Products in " + category + ": " + productsList);

		// For example, a Products value of "A,B" yields two ProductInformation objects, built from
		// the response-file sections named A and B, in that order.
		Vector productNames = parseProductsList(productsList);
		numProducts = (productNames == null) ? 0 : productNames.size();
		
		if (numProducts == 0){
			debugPrint("Trouble. products is null");
		}
		debugPrint("Category " + name + " has " + numProducts + " products");
		// Sized to the exact product count before the loop fills it.
		this.products = new Vector(numProducts);
		
		Enumeration myEnum = productNames.elements();
		String product;
		while(myEnum.hasMoreElements()){
			product = (String)myEnum.nextElement();
			debugPrint("<<<<<<<<<<<<<NEW PRODUCT " + product);
			products.addElement(new ProductInformation(file, product));
		}
	} // constructor

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getDescription()
	{
		return this.description;
	}

	@Override
	public Vector getSubordinateVector()
	{
		return getProducts();
	}

	public Vector getProducts()
	{
		return this.products;
	}


	/**
	 * Splits on commas only. Empty entries between consecutive commas are dropped and spaces are
	 * kept, so "A, B" gives "A" and " B".
	 */
	Vector parseProductsList(String productsList)
	{
		Vector names = new Vector();

		StringTokenizer st = new StringTokenizer(productsList, ",");
		while (st.hasMoreElements())
		{
			String product = st.nextToken();
			names.addElement( product );
			debugPrint("parseproducts:adding product " + product);
		}
		return names;
	}

	@Override
	public ImageIcon getIcon()
	{
		return iconImage;
	}

	public boolean getDebug()
	{
		return this.debug;
	}

	// returns true if this category is a leaf in the component tree
	public boolean isLeaf()
	{
		// A category is a leaf when it has no products Vector or the Vector is empty.
		if ((products != null) && (!products.isEmpty()))
			return false;
		else
			return true;
	}

	void debugPrint(String s)
	{
		if (debug)
			System.out.println("CategoryInformation: " + s);
	}

	/**
	 * Utility method to return a ProductInformation with the passed name
	 * if one exists in the products Vector, else it returns null.
	 */
	private ProductInformation findProduct(String productName, boolean copy)
	{
		boolean found=false;
		Enumeration myEnum;
		ProductInformation product = null;

		// Linear scan that stops at the first product whose name equals productName exactly. With
		// copy set, the caller gets a new object from the ProductInformation copy constructor;
		// otherwise it gets the stored object.
		for ( myEnum = this.products.elements(); (found == false) && myEnum.hasMoreElements(); )
		{
			product = (ProductInformation)myEnum.nextElement();
			found = (product.getName().equals(productName));
		}

		if (found)
		{
			if (copy)
				return new ProductInformation(product);
			else
				return product;
		}
		return null;
	}

	/**
	 * Public lookups always hand back a copy, not the stored product.
	 */
	public ProductInformation findProduct(String productName)
	{
		return findProduct(productName, true);
	}

	public ProductInformation findProduct(ProductInformation prodInfo)
	{
		return findProduct(prodInfo.getName());
	}

	/**
	 * Takes the node at PRODUCT_LEVEL of the path and matches its toString text. Any exception,
	 * such as a path too short for that level, yields null.
	 */
	private ProductInformation findProduct(TreePath path, boolean copy)
	{
		try
		{
			return findProduct(path.getPathComponent(TreeInformation.PRODUCT_LEVEL).toString(),copy);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public ProductInformation findProduct(TreePath path)
	{
		return findProduct(path, true);
	}

	@Override
	public String toString()
	{
		// The tree shows the message-file name, which is null when the section named no message
		// file.
		return getName();
	}
}
