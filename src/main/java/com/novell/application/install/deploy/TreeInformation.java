package com.novell.application.install.deploy;

import com.novell.application.install.util.ResponseFile;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Defines the data struture of the root of the tree. . This acts as the root
 * node in the TreeInformation data structure. TreeInformation, it has a name,
 * description, categories which would be a vector of sub ordinate structures
 * of name CategoryInformation. The data structure represent the tree structure
 */
public class TreeInformation
                     implements TreeInformationInterface

{
    public final static String DEFAULT_INPUT_FILE     = "Deployment.in";
	public final static String CATEGORIES             = "Categories";
	/**
	 * A level equals the tree path count minus one. The root is level 0.
	 */
	public final static int 	CATEGORY_LEVEL        = 1;
	public final static int 	PRODUCT_LEVEL         = 2;
	public final static int 	PRODUCT_OPTION_LEVEL  = 3;
    public final static String DEFAULT_ROOT_NAME      = "ROOT";
    public final static String DEFAULT_ROOT_ICON_NAME = "images/folder16.gif";
    public final static String DEFAULT_ROOT_DESCRIPTION = DEFAULT_ROOT_NAME;

	private boolean        debug                     = false;

	/**
	 * Structure holding the vector defining categories
	 */
	private Vector categories;

	/**
	 * Structure representing the iconImage
	 */
	private ImageIcon iconImage;

	/**
     * The root node of the data structure
	 */
	private DefaultMutableTreeNode treeRootNode;

	/**
	 * Structure containing the name
	 */
	private String name = DEFAULT_ROOT_NAME;

	/**
	 * Structure containing the description
	 */
	private String description = DEFAULT_ROOT_DESCRIPTION ;

    /** 
     * get type does not make sense, do not implement
     */
    public String getType() {
        return null;
    }

    /** 
     * get FileName does not make sense, do not implement
     */
    public String getFileName() {
        return null;
    }

    /** 
     * get InputRspFileName does not make sense, do not implement
     */
    public String getInputRspFileName() {
        return null;
    }

    /** 
     * get Profile does not make sense, do not implement
     */
    public String getProfile() {
        return null;
    }

	
	protected DefaultTreeModel nodes;

	/**
	 * Only fills fields that are still null.
	 */
	private void InitializeBasics()
	{
		if (categories == null) categories = new Vector(0, 3);
		if (iconImage == null) iconImage = dk_main.folderIcon;
	}	

	/** 
	 * Constructor for TreeInformation 
     * @param rspFile The response file where the categories are defined
	 */
	public TreeInformation(ResponseFile rspFile)
	{
		String catKey     = null;

		InitializeBasics();
		try {
			// The root holds the string "ROOT", not this object. So a level-0 path yields null
			// from getTreeInformationInterface and getDescription.
			nodes = new DefaultTreeModel( new DefaultMutableTreeNode("ROOT"));
			debugPrint("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< CATEGORIES >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			/* get the first category */
			catKey = rspFile.getFirstEntry(CATEGORIES);

			while (catKey != null) {
				debugPrint("");
				debugPrint("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< NEW CATEGORY " +
						   catKey + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

				/* for each element in category */
				debugPrint("New category found: " + catKey);

				/* set up CATEGORY structure */
				CategoryInformation catInfo = new CategoryInformation(rspFile, catKey);
				// Categories are kept in file order. Tree nodes for them are built later by
				// getTreeRoot.
				categories.addElement(catInfo);

				catKey = rspFile.getNextEntry();
			}
			debugPrint("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< END CATEGORIES >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		}
		catch (Exception e) {
			e.printStackTrace();
			debugPrint("initializeFromResponseFile:exception thrown");
		}

	}

	/**
	 * Returns the value of icon, default behavior for JTree methods
	 */
	public ImageIcon getIcon()
	{
        if (iconImage == null) {
            debugPrint("xxxxxxxxxxxxxxxxx  no icon");
        }
        // The null check only logs, so a null iconImage still throws here.
        return new ImageIcon(iconImage.getImage());
		
	}

	/**
	 * Returns the value of name
	 */
	public String getName()
	{
		return name;

	}

	/**
	 * Returns the value of description
	 */
	public String getDescription()
	{
		return description;

	}

	/**
	 * Returns the value of the name string, default behavior for JTree on display
	 */
	public String toString()
	{
		return getName();
	}
    
	/**
	 * Returns the value of categories
	 */
	public Vector getCategories()
	{
		return categories;
	}

    	/**
         * getSubordinateVector - get the vector that is contained in this 
         * structure
	 * Returns the value of categories
	 */
	public Vector getSubordinateVector()
	{
		return getCategories();
	}
    
	/**
	 * Returns true only when there are no categories
	 */
	public boolean isLeaf()
	{
        // A root with no categories reports itself as a leaf.
        if ((categories == null) || (categories.isEmpty())) {
            return true;
        }
        else {
	        return false;
        }
	}


    /** 
	 * findCategory
	 * Find the category called "searchcatKey" in list, returning a copy
	 * when "copy" is set.
	 */

	private CategoryInformation findCategory(String   searchcatKey, boolean copy) {
	
        boolean found = false;
        CategoryInformation currentCat = null;

        // Linear search by name. With duplicate names the first one in file order wins.
        for (java.util.Enumeration catList = categories.elements(); !found && catList.hasMoreElements(); ) {
            currentCat = (CategoryInformation)catList.nextElement();
            found = ((currentCat.getName()).equals(searchcatKey));
        }
	
		// With copy set, a new CategoryInformation is built, so changes by the caller do not reach
		// the stored category.
		if (found) {
		    if (copy) {
		        return new CategoryInformation(currentCat);
			} else {
		        return currentCat;
			}
		} else {
			return null;
		}
		
	} 

	/** 
	 * findCategory
	 * 
	 * findCategory: 
	 * Interface to find a category as detailed in the other findCategory method
	 * this interface does not allow the user to modify the contets od the 
	 * object found 
	 * @param catName category name to be found
	 */
    public CategoryInformation findCategory( String catName) {
		// Public lookups hand out copies. Internal lookups pass false to reach the stored objects.
		return findCategory( catName, true);
    }

	/** 
	 * findCategory
	 * 
	 * Find a copy of the category with the same name as the given one
	 */


    public CategoryInformation findCategory( CategoryInformation cat) {
		return findCategory( cat.getName() );
    }

	/** 
	 * findCategory
	 * 
	 * Find the category named by the second component of the tree path
	 */

	private CategoryInformation findCategory( TreePath tp, boolean copy) {
		// Component 1 is the category under the root. Shorter paths throw, and the exception is
		// turned into null.
		try {
			tp.getPathComponent(CATEGORY_LEVEL).toString();
			return findCategory( tp.getPathComponent(CATEGORY_LEVEL).toString(), copy);
		} catch (Exception e) {
			return null;
		}
	}


	/** 
	 * findCategory
	 * 
	 * retrieve a copy of the CategoryInformation instance given a tree path
     * @param tp Tree path of the category
	 */
	public CategoryInformation findCategory(TreePath tp) {
		return findCategory( tp, true);
	}


	/** 
	 * findProduct
	 * 
	 * retrieve a ProductInformation instance given a category and a 
     * product name
     * @param catInfo Category
     * @param productName Product name
	 */
	public ProductInformation findProduct( CategoryInformation catInfo, String productName) {

        // Uses the stored category, not a copy, to search its products.
        CategoryInformation cat = findCategory( catInfo.getName(), false);

		if (cat == null) {
		    return null;
		}
		
		return cat.findProduct( productName);

	} 

	/** 
	 * findProduct
	 * 
	 * retrieve a ProductInformation instance given a category and a 
     * product
     * @param catInfo Category
     * @param productInfo Product
	 */
	public ProductInformation findProduct( CategoryInformation catInfo, ProductInformation productInfo) {

        CategoryInformation cat = findCategory( catInfo.getName(), false);

		if (cat == null) {
		    return null;
		}
		
		return cat.findProduct( productInfo);

	} 

	/** 
	 * findProduct
	 * 
	 * retrieve a ProductInformation instance given a category name and a 
     * product name
     * @param catName Category name
     * @param productName Product name
	 */
	public ProductInformation findProduct( String catName, String productName) {

		CategoryInformation cat = findCategory( catName, false);

		if (cat == null) {
			return null;
		}
		
		return cat.findProduct( productName);

	} 



	/** 
	 * findProduct
	 * 
	 * retrieve a ProductInformation instance given a tree path
	 */
    private ProductInformation findProduct( TreePath tp, boolean copy) {
        CategoryInformation cat = findCategory(tp, false);
		if ( cat == null) {
		    return null;
		}
		return cat.findProduct(tp);
    }

	/** 
	 * findProduct
	 * 
	 * retrieve a ProductInformation instance given a tree path
	 */
    public ProductInformation findProduct( TreePath tp) {
		return findProduct( tp, true);
    }

	/** 
	 * findOption
	 * 
	 * retrieve a ProductOption instance given a category, a 
     * product and an option
     * @param catInfo Category
     * @param productInfo Product
     * @param optionInfo The option that we are intereted in 
	 * retrieving
	 */
	public ProductOption findOption( CategoryInformation catInfo, ProductInformation productInfo, ProductOption optionInfo) {

		ProductInformation prod = findProduct( catInfo, productInfo);

		if (prod == null) {
		    return null;
		}
		
		return prod.findOption( optionInfo);

	} 


	/** 
	 * findOption
	 * 
	 * retrieve a ProductOption instance given a category, a 
     * product and an option name
     * @param catInfo Category
     * @param productInfo Product
     * @param optionName The name of the option that we are intereted in 
	 * retrieving
	 */
	public ProductOption findOption( CategoryInformation catInfo, ProductInformation productInfo, String optionName) {

		ProductInformation prod = findProduct( catInfo, productInfo);

		if (prod == null) {
		    return null;
		}
		
		return prod.findOption( optionName);

	} 

	/** 
	 * findOption
	 * 
	 * retrieve a ProductOption instance given a category name and a 
     * product name and an option name
     * @param catName Category name
     * @param productName Product name
     * @param optionName The name of the option that we are intereted in 
	 * retrieving
	 */
	public ProductOption findOption( String catName, String productName, String optionName) {

		ProductInformation prod = findProduct( catName, productName);

		if (prod == null) {
		    return null;
		}
		
		return prod.findOption( optionName);

	} 


	/** 
	 * findOption
	 * 
	 * retrieve a ProductOption instance given a tree path
	 */

    private ProductOption findOption( TreePath tp, boolean copy) {
		CategoryInformation cat = findCategory( tp, false);
		if ( cat == null) {
		    return null;
		}
		ProductInformation prod = cat.findProduct( tp);
		if ( prod == null) {
		    return null;
		}
		return prod.findOption( tp);
    }

	/** 
	 * findOption
	 * 
	 * retrieve a ProductOption instance given a tree path
	 */

    public ProductOption findOption( TreePath tp) {
		return findOption( tp, true);
    }

	/**
	 * getDescription
     * Returns the description of the category, product or option
     * at the given tree path
	 */
    public String getDescription( TreePath tp) {
		// For example, a path ROOT, category, product has count 3, so level 2 is a product.
		int level = tp.getPathCount() - 1;

		switch ( level) {
		case CATEGORY_LEVEL:
			CategoryInformation cat = findCategory( tp, false);
			if ( cat == null) {
			    return null;
			}
			return cat.getDescription();
		case PRODUCT_LEVEL:
			ProductInformation prod = findProduct( tp, false);
			if ( prod == null) {
			    return null;
			}
			return prod.getDescription();
		case PRODUCT_OPTION_LEVEL:
			ProductOption opt = findOption( tp, false);
			if ( opt == null) {
			    return null;
			}
			return opt.getDescription();
		}
	
		return null;
	}

	/**
	 * getTreeInformationInterface
     * Returns the category, product or option at the given tree path
	 */
	public TreeInformationInterface getTreeInformationInterface( TreePath tp) {
		// Level 0 (the root) and paths deeper than 3 return null.
		int level = tp.getPathCount() - 1;
		switch ( level) {
		case CATEGORY_LEVEL:
			return findCategory( tp);
		case PRODUCT_LEVEL:
			return findProduct( tp);
		case PRODUCT_OPTION_LEVEL:
			return findOption( tp);
		}
	
		return null;
	}
	
	
    /* print debug message */
    void debugPrint(String msg)
    {
        if(debug) System.out.println("TreeInformation: " + msg);
    }
    
    /**
     * The first call fills the model from the categories; a later call returns it as it is.
     */
    public DefaultTreeModel getTreeRoot() {
        if (nodes.getChildCount(nodes.getRoot()) > 0)
            return nodes;

        Enumeration categoryElements   = categories.elements();
        Enumeration productElements    = null;
        Enumeration productOptElements = null;
        CategoryInformation categoryElement = null;
        ProductInformation productElement = null;
        ProductOption optionElement = null;
                    
        while (categoryElements.hasMoreElements()) {
            
            categoryElement = (CategoryInformation)categoryElements.nextElement();            
            DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(categoryElement);
            // Inserting at the current child count keeps the vector order. insertNodeInto also
            // notifies model listeners.
            nodes.insertNodeInto(categoryNode,
                                 (DefaultMutableTreeNode) nodes.getRoot(), 
                                  nodes.getChildCount(nodes.getRoot()));
            productElements = categoryElement.getProducts().elements();

            
            while (productElements.hasMoreElements()) {
                            
                productElement = (ProductInformation)productElements.nextElement();
                DefaultMutableTreeNode productNode = new DefaultMutableTreeNode(productElement);
                nodes.insertNodeInto(productNode, categoryNode, 
                                     nodes.getChildCount(categoryNode));

                productOptElements = productElement.getOptions().elements();

                while (productOptElements.hasMoreElements())  {

                    optionElement = (ProductOption)productOptElements.nextElement();
                    DefaultMutableTreeNode optionNode = new DefaultMutableTreeNode(optionElement);
                    nodes.insertNodeInto(optionNode, productNode, 
                                         nodes.getChildCount(productNode));                    
                }
            }
        }

        return nodes;

    }
}
