/*
 * Supplies the English text for the about dialog as a ListResourceBundle: getContents hands the
 * key/value table to the base class, which builds its lookup from it on the first request. The
 * public constants hold the same strings as the table's keys, and each of the sixteen constants
 * matches exactly one row.
 */
package com.novell.application.aboutdlg.resources;

import java.util.ListResourceBundle;

public final class AboutResourceBundle extends ListResourceBundle {

    /**
     * Each constant's value must stay equal to its key literal in the contents table, because the
     * table repeats the literals instead of referring to these fields; changing one side alone
     * makes a lookup of that key throw MissingResourceException.
     */
    public static final String ABOUT = "ABOUT";
    public static final String ABOUT_TITLE = "ABOUT_TITLE";
    public static final String ABOUT_SNAPINS = "ABOUT_SNAPINS";
    public static final String ABOUT_SNAPINS_TITLE = "ABOUT_SNAPINS_TITLE";
    public static final String ABOUT_SNAPIN_TITLE = "ABOUT_SNAPIN_TITLE";
    public static final String BROWSER_ERROR_TITLE = "BROWSER_ERROR_TITLE";
    public static final String BROWSER_ERROR_MSG  = "BROWSER_ERROR_MSG";
    public static final String COPYRIGHT_TEXT1 = "COPYRIGHT_TEXT1";
    public static final String COPYRIGHT_TEXT2 = "COPYRIGHT_TEXT2";
    public static final String OK_BTTN = "OK_BTTN";
    public static final String JDK_VER_TEXT = "JDK_VER_TEXT";
    public static final String JVM_VER_TEXT = "JVM_VER_TEXT";
    public static final String PATENT_TEXT = "PATENT_TEXT";
    public static final String REGISTERED_SNAPINS = "REGISTERED_SNAPINS";
    public static final String RELEASE_VER_TEXT = "RELEASE_VER_TEXT";
    public static final String REQUIRED_C1_VER_TEXT = "REQUIRED_C1_VER_TEXT";

    /**
     * Values are returned exactly as written, spaces included: "Version ", " for ConsoleOne " and
     * the padded "   OK   " keep their blanks, so trimming them changes any text built from them.
     */
    private static final Object[][] contents = {
        { "ABOUT", "About ConsoleOne..." },
        { "ABOUT_TITLE", "About ConsoleOne" },
        { "ABOUT_SNAPINS", "About Snapins..." },
        { "ABOUT_SNAPINS_TITLE", "About ConsoleOne Snapins" },
        { "ABOUT_SNAPIN_TITLE", "ConsoleOne Snapin Details" },
        { "BROWSER_ERROR_TITLE", "Browser/URL Error" },
        { "BROWSER_ERROR_MSG", "Couldn't display URL..." },
        { "COPYRIGHT_TEXT1", "Copyright (c) 1997-2003 Examplesoft, Inc." },        
        { "COPYRIGHT_TEXT2", "All rights reserved." },
        { "PATENT_TEXT", "US Patents 5,983,234; 6,002,398; Patent(s) pending." },
        { "REGISTERED_SNAPINS", "Registered ConsoleOne Snapins:"},
        { "RELEASE_VER_TEXT", "Version "},
        { "JDK_VER_TEXT", "JDK "},
        { "JVM_VER_TEXT", "JVM "},
        { "REQUIRED_C1_VER_TEXT", " for ConsoleOne "},
        { "OK_BTTN", "   OK   " }
    };

    public Object[][] getContents() {
	return contents;
    }
}
