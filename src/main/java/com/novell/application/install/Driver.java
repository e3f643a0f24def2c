/*
 * Builds an InstallProduct tree from a profile and runs it as a wizard. The constructor reads the
 * profile through ResponseFile, creates the product class by reflection and hangs one InstallNode
 * per listed section under it. start() opens a WizardFrame, whose PanelManager shows the pages the
 * product registers. When the last page is passed, PanelManager calls finish(), which runs the
 * product's hooks and install on a worker thread. end() then disposes the windows on the event
 * thread. The static instance, frame and status are shared with PanelManager and ZipFileGroup, so
 * the calls must run in the order constructor, start, finish, end.
 */
package com.novell.application.install;

import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

import java.awt.Font;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The install wizard. It reads a product from a profile, shows the product's pages and, when
 * the last page is passed, runs the product:
 *
 *     java com.novell.application.install.Driver <profile> [<response file>]
 *
 * The profile's [Profile] section names the product class (Product=), its ID name (Name=), its
 * destination and source (Destination=, Source=) and its child nodes (Nodes=, a comma list of
 * sections). A node section has Name=, Files= (a zip beside the profile) and Sets=.
 */
public class Driver
{
	/**
	 * The last Driver constructed; PanelManager and ZipFileGroup reach the running wizard only
	 * through getInstance().
	 */
	private static Driver instance;

	/**
	 * Null when no response file argument was given; finish() then saves nothing.
	 */
	private ResponseFile responseFile;
	private InstallProduct product;
	private WizardFrame frame;
	private InstallLog log = new InstallLog("install.log");
	/**
	 * Null until finish() builds it on the install thread, so getStatus() returns null and
	 * setStatusBarSize cannot be used before the install begins.
	 */
	private InstallStatus status;
	/**
	 * Set only by main(), so a wizard started by another caller closes its windows without ending
	 * the JVM.
	 */
	private boolean exitAtEnd;

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: Driver <profile> [<response file>]");
			System.exit(2);
		}
		Driver driver = new Driver(args[0], args.length > 1 ? args[1] : null);
		driver.exitAtEnd = true;
		driver.start();
	}

	public Driver(String profilePath, String responsePath) throws Exception
	{
		// Set before the product is created, so getInstance() already returns this wizard while
		// the product's constructor and postRead() run.
		instance = this;
		ResponseFile profile = new ResponseFile(profilePath);
		profile.initialize(false, true);
		if (responsePath != null)
		{
			responseFile = new ResponseFile(responsePath);
			responseFile.initialize(true, false);
		}
		String productClass = profile.getString("Profile", "Product");
		if (productClass == null)
			throw new ProfileException(profilePath + ": no [Profile] Product=");
		// The named class must extend InstallProduct and have a no-argument constructor; otherwise
		// reflection or the cast throws out of this constructor.
		product = (InstallProduct) Class.forName(productClass).getDeclaredConstructor().newInstance();
		product.idName = profile.getString("Profile", "Name");
		String destination = profile.getString("Profile", "Destination");
		String source = profile.getString("Profile", "Source");
		// Without Destination= the product has no destination, and a ZipFileGroup's
		// getDestinationLocation(0) throws when the install runs.
		product.destination = destination == null ? null : new InstallLocation(destination);
		product.source = source == null ? null : new InstallLocation(source);
		// Files= names are resolved against the profile's own folder, not the working folder.
		File folder = new File(profilePath).getAbsoluteFile().getParentFile();
		String nodes = profile.getString("Profile", "Nodes");
		// Example: "Nodes=Core , Docs" gives the sections Core and Docs; without Nodes= the
		// product has no nodes.
		for (String section : nodes == null ? new String[0] : nodes.split("\\s*,\\s*"))
		{
			InstallNode node = new InstallNode();
			node.idName = profile.getString(section, "Name");
			String sets = profile.getString(section, "Sets");
			node.sets = sets == null ? "" : sets;
			String files = profile.getString(section, "Files");
			// The zip group has no destination of its own, so it inherits the product's
			// Destination= through its parent links.
			if (files != null)
				node.addChild(new ZipFileGroup(new File(folder, files)));
			product.addChild(node);
		}
		// Runs only after every node has been attached.
		product.postRead();
	}

	public static Driver getInstance()
	{
		return instance;
	}

	/**
	 * Opens the wizard on the product's first page.
	 */
	public void start() throws Exception
	{
		Runnable open = new Runnable()
		{
			public void run()
			{
				frame = new WizardFrame(product.getIDName());
				product.initialize();
				// Pages are registered before pm.start(), which shows the first page or, when
				// there is none, finishes at once.
				product.registerSettingsPanels(frame.pm);
				frame.setVisible(true);
				frame.pm.start();
			}
		};
		// invokeAndWait throws when called on the event thread, so the code runs directly there;
		// from main() the call blocks until the window is open.
		if (SwingUtilities.isEventDispatchThread())
			open.run();
		else
			SwingUtilities.invokeAndWait(open);
	}

	/**
	 * Runs the product after the last page, away from the event thread so that the progress
	 * window stays live; then saves the response file and ends the wizard.
	 */
	void finish()
	{
		// Blocks further button presses while the install thread works.
		frame.setEnabled(false);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Settings are saved, applied and validated before the progress window shows;
					// an exception at any step skips the rest and goes to the catch.
					product.saveSettingsToResponseFile();
					product.applySettings();
					// ZipFileGroup can see a status window only from this point.
					status = new InstallStatus(frame);
					InstallLocation target = product.destination;
					product.preInstallValidate(target);
					status.setVisible(true);
					product.install(target);
					if (responseFile != null)
						responseFile.save();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// The failure is logged, then shown in a box titled with the product's ID
					// name; a null message shows as "null".
					log.writeLogFile(Driver.this, 1, 3, String.valueOf(e));
					new MessageBox(frame, product.getIDName(), String.valueOf(e.getMessage()));
				}
				// Runs after both success and failure, so the windows always close.
				end();
			}
		}, "install").start();
	}

	/**
	 * Closes the wizard's windows; a wizard started from main() exits.
	 */
	void end()
	{
		// Posted to the event thread because finish() calls it from the install thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Null when the wizard is cancelled before any install started.
				if (status != null)
					status.dispose();
				frame.dispose();
				if (exitAtEnd)
					System.exit(0);
			}
		});
	}

	public PanelManager getPM()
	{
		return frame.pm;
	}

	public WizardFrame getDriverUI()
	{
		return frame;
	}

	public ResponseFile getResponseFile()
	{
		return responseFile;
	}

	public InstallLog getLogFile()
	{
		return log;
	}

	public Font getFont()
	{
		return new ToolKit().getFont();
	}

	public InstallStatus getStatus()
	{
		return status;
	}

	public void setStatusBarSize(int width, int height)
	{
		status.setSize(width, height);
	}
}
