/*
 * Runs a subclass's action() under a PleaseWaitBox, then rethrows any exception once the box is
 * gone. When the box is modal, the action runs on a worker thread; otherwise it runs inline on the
 * caller's thread.
 */
package com.novell.application.install.util;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Runs action() while a modal wait box shows, then rethrows what action() threw.
 */
public abstract class PleaseWaitAction
{
	private boolean allowClose = true;

	public abstract void action() throws Exception;

	/**
	 * Whether the person may close the wait box before the action ends; the action goes on.
	 */
	protected void setAllowCloseDialog(boolean allow)
	{
		allowClose = allow;
	}

	public void performAction(String message) throws Exception
	{
		performAction(null, message);
	}

	public void performAction(Frame owner, String message) throws Exception
	{
		// The box is modal only when this is called on the event thread, where the blocking
		// setVisible(true) keeps events pumped. From any other thread the box is shown non-modally
		// and the action runs on the caller.
		PleaseWaitBox box = new PleaseWaitBox(owner, "", message, SwingUtilities.isEventDispatchThread());
		if (allowClose)
			box.setDefaultCloseOperation(PleaseWaitBox.DISPOSE_ON_CLOSE);
		// A one-slot array lets the worker hand back its exception, because the anonymous class
		// can only capture effectively final locals.
		Exception[] failure = new Exception[1];
		if (box.isModal())
		{
			// The box's own event loop keeps the wizard painted; the dispose is queued behind it.
			Thread worker = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						action();
					}
					catch (Exception e)
					{
						failure[0] = e;
					}
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							box.dispose();
						}
					});
				}
			});
			worker.start();
			box.setVisible(true);
			// setVisible(true) returns once the queued dispose has run. The join then makes sure
			// the worker has ended and that its write to failure[0] is visible here.
			worker.join();
		}
		else
		{
			box.setVisible(true);
			try
			{
				action();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
			box.dispose();
		}
		if (failure[0] != null)
			throw failure[0];
	}
}
