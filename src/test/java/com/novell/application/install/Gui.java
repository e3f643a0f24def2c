package com.novell.application.install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs wizard steps on the event thread and answers modal boxes from another
 * thread, as a person would.
 */
public class Gui
{
	/** The dialog answer() last pressed a button of. */
	public static volatile Window answered;

	/** Runs the step on the event thread and waits for it (and for any modal box it opens). */
	public static void run(Runnable step) throws Exception
	{
		SwingUtilities.invokeAndWait(step);
	}

	/**
	 * Presses the button labelled text in the next dialog that shows one, from another thread;
	 * join() the returned thread to wait for it.
	 */
	public static Thread answer(String text)
	{
		Thread answerer = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end)
			{
				for (Window window : Window.getWindows())
				{
					AbstractButton button = window instanceof JDialog && window.isShowing()
						? find(window, AbstractButton.class, b -> text.equals(b.getText())) : null;
					if (button != null)
					{
						answered = window;
						SwingUtilities.invokeLater(button::doClick);
						return;
					}
				}
				pause(100);
			}
			throw new AssertionError("no dialog with " + text);
		});
		answerer.start();
		return answerer;
	}

	/**
	 * Waits for a showing dialog with the title, other than the one answer() last pressed a
	 * button of.
	 */
	public static void waitForBox(String title)
	{
		for (int i = 0; i < 300; i++, pause(100))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window != answered && window.isShowing() && title.equals(((JDialog) window).getTitle()))
					return;
		throw new AssertionError("no box " + title);
	}

	/** The first component of the type under root that the test accepts, or null. */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
			{
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits until the wizard has closed its window (after Cancel or the install). */
	public static void waitForEnd() throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (Driver.getInstance().getDriverUI().isDisplayable() && System.currentTimeMillis() < end)
			pause(100);
		run(() -> { });
	}

	private static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
