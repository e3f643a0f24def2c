/*
 * Checks the helpers the wizard uses. XmFormLayout places components by edge attachments;
 * ResponseFile parses, edits and saves sections; PropertiesMsgFile and a French resource bundle
 * fill message placeholders.
 */
package com.novell.application.install.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the wizard rests on: form layout, response files and message files.
 */
public class UtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void formLayoutPlacesByAttachmentsAndPreferredSizes()
	{
		// Each attachment ties a component edge to an edge of "form" or another component, plus or
		// minus pixels. Edges left unattached take the preferred size.
		JPanel form = new JPanel(new XmFormLayout("Title.top=form.top+5,Title.left=form.left+5,"
			+ "Title.right=form.right-5,Ok.right=form.right-10,Ok.bottom=form.bottom-10,"
			+ "Cancel.right=Ok.left-5,Cancel.top=Ok.top,Note.top=Title.bottom+8,Note.left=Title.left"));
		JLabel title = new JLabel("Title");
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		JLabel note = new JLabel("A note");
		form.add("Title", title);
		form.add("Ok", ok);
		form.add("Cancel", cancel);
		form.add("Note", note);
		form.setSize(300, 200);
		form.doLayout();
		int titleHeight = title.getPreferredSize().height;
		// left = 5 and right = 300 - 5 = 295, so the width is 290 and the height is the label's
		// preferred height.
		assertEquals(new Rectangle(5, 5, 290, titleHeight), title.getBounds());
		int okWidth = ok.getPreferredSize().width;
		int okHeight = ok.getPreferredSize().height;
		// right = 300 - 10 = 290 and bottom = 200 - 10 = 190, so x = 290 - okWidth and y = 190 -
		// okHeight.
		assertEquals(new Rectangle(290 - okWidth, 190 - okHeight, okWidth, okHeight), ok.getBounds());
		// Cancel's right edge is Ok.left - 5 = 285 - okWidth, and its top equals OK's top.
		assertEquals(new Rectangle(285 - okWidth - cancel.getPreferredSize().width, 190 - okHeight,
			cancel.getPreferredSize().width, cancel.getPreferredSize().height), cancel.getBounds());
		// top = Title.bottom + 8 = 5 + titleHeight + 8 = 13 + titleHeight.
		assertEquals(new Rectangle(5, 13 + titleHeight, note.getPreferredSize().width,
			note.getPreferredSize().height), note.getBounds());
		// The smallest form keeps every preferred size: the two buttons side by side, the note
		// under the title.
		assertEquals(okWidth + 5 + cancel.getPreferredSize().width + 10, form.getPreferredSize().width);
	}

	@Test
	public void responseFileReadsEntriesInOrderAndWritesBack() throws IOException
	{
		File file = folder.newFile("test.rsp");
		try (FileWriter out = new FileWriter(file))
		{
			// Lines starting with ";" or "#" are comments. Entries may have empty values, and the
			// spaces around "=" are trimmed from key and value.
			out.write("; comment\n[Categories]\nServers=\nTools=\n\n[Servers]\nName Key = Servers.Name\n# x=y\n");
		}
		ResponseFile rf = new ResponseFile(file.getPath());
		rf.initialize(false, false);
		// getFirstEntry gives the first key of a section. getNextEntry then walks the same section
		// and returns null past its end.
		assertEquals("Servers", rf.getFirstEntry("Categories"));
		assertEquals("Servers.Name", rf.getString("Servers", "Name Key"));
		assertEquals("Tools", rf.getNextEntry());
		assertNull(rf.getNextEntry());
		assertNull(rf.getFirstEntry("Missing"));
		assertNull(rf.getString("Servers", "x"));

		// With true, deleting a missing section gives false; with false it gives true. An existing
		// section deleted with true gives true.
		assertFalse(rf.deleteSection("Missing", true));
		assertTrue(rf.deleteSection("Missing", false));
		assertTrue(rf.deleteSection("Categories", true));
		// A key in a section that does not exist yet creates the section.
		rf.putString("NWI:DNS", "Domain", "acme.com");
		rf.save();
		ResponseFile back = new ResponseFile(file.getPath());
		back.initialize(false, true);
		assertNull(back.getFirstEntry("Categories"));
		assertEquals("acme.com", back.getString("NWI:DNS", "Domain"));
		assertEquals("Servers.Name", back.getString("Servers", "Name Key"));
	}

	/**
	 * The expected exception covers the whole method, so the test passes once any call throws
	 * IOException.
	 */
	@Test(expected = IOException.class)
	public void missingResponseFileIsAnErrorUnlessCreated() throws IOException
	{
		ResponseFile rf = new ResponseFile(new File(folder.getRoot(), "none.rsp").getPath());
		rf.initialize(true, false);
		rf.initialize(false, false);
	}

	@Test
	public void messageFileFillsArgumentsAndReturnsMissingKeys()
	{
		PropertiesMsgFile mf = new PropertiesMsgFile(new InstallLocale(), "TestMsg", null);
		// The expected text shows Ann twice and 3 once, so the "Greeting" message uses its first
		// argument twice.
		assertEquals("Hello Ann, you have 3 files in Ann.", mf.getMessage("Greeting", new Object[] { "Ann", 3 }));
		// An argument passed to a message with no placeholder is ignored.
		assertEquals("Nothing to fill", mf.getMessage("Plain", "unused"));
		assertEquals("No.Such.Key", mf.getMessage("No.Such.Key"));
		// A message file that cannot be found behaves like a missing key and returns the key
		// itself.
		assertEquals("Some.Key", new PropertiesMsgFile("NoSuchFile").getMessage("Some.Key"));
	}

	@Test
	public void frenchMessagesFillTheirPlaceholders()
	{
		ResourceBundle fr = ResourceBundle.getBundle("com.novell.admin.security.util.UTILResourceBundle", Locale.FRENCH);
		// MessageFormat treats a single quote as the start of quoted text. For "l'objet" to come
		// out with an apostrophe and the placeholders to be filled, the bundle must write the
		// quote doubled.
		assertTrue(MessageFormat.format(fr.getString("OBJECT_ALREADY_EXISTS_ERROR_MSG"), "Licence", "LSP")
			.endsWith("Le nom de l'objet existant est LSP."));
		assertTrue(MessageFormat.format(fr.getString("OBJECT_DELETION_ERROR_MSG"), "Utilisateur", "JEAN")
			.startsWith("Étant donné qu'il est impossible de créer une référence de nom distinctif pour le nouvel objet Utilisateur nommé JEAN,"));
	}
}
