/*
 * Lets a test drive Swing from its own thread. run pushes work onto the event thread and waits for
 * it. answer starts a helper thread that polls the open windows for a dialog and clicks one of its
 * buttons, so a test can arm an answer before the step that opens a modal box. The remaining
 * helpers search component trees, copy folders and wait for the wizard's frame to close.
 */
package com.novell.application.install;

import com.novell.application.install.util.LoginPrompter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs wizard steps on the event thread and answers modal boxes from another
 * thread, as a person would.
 */
public class Gui
{
	/** Runs the step on the event thread and waits for it (and for any modal box it opens). */
	public static void run(Runnable step) throws Exception
	{
		// invokeAndWait blocks until the step returns. A step that shows a modal box returns only
		// after an answer's click has closed it. Exceptions come back wrapped in
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(step);
	}

	/** answer(null, text, null) */
	public static Future<JDialog> answer(String text)
	{
		return answer(null, text, null);
	}

	/**
	 * From another thread, waits for the next box titled title (any, if null) that shows the
	 * button labelled text, runs fill (if any) with it on the event thread, and presses the
	 * button. get() waits until the press is done, gives the box, and throws what went wrong.
	 */
	public static Future<JDialog> answer(String title, String text, Consumer<JDialog> fill)
	{
		FutureTask<JDialog> answer = new FutureTask<>(() -> {
			AbstractButton button = button(title, text);
			JDialog box = (JDialog) SwingUtilities.getWindowAncestor(button);
			try
			{
				if (fill != null)
					run(() -> fill.accept(box));
			}
			finally
			{
				// The click is queued even when fill throws, so the modal box still closes and the
				// test thread is not left blocked. The error then surfaces from get().
				SwingUtilities.invokeLater(button::doClick);
			}
			// An empty step on the event thread returns only after the queued click has been
			// handled.
			run(() -> { });
			return box;
		});
		new Thread(answer).start();
		return answer;
	}

	/** Logs in to the target, once in a JVM, as the program's login prompts will ask. */
	public static void login(String target) throws Exception
	{
		// The answer is armed before login so that it can find the modal box. A target already
		// cached shows no box, and get() then fails once the 20-second poll runs out.
		Future<JDialog> login = answer("OK");
		new LoginPrompter().login(target);
		login.get();
	}

	/**
	 * Waits for a box titled title (any, if null) with the button labelled text, showing since the
	 * poll before (a JOptionPane clears its answer once it has come up).
	 */
	public static AbstractButton button(String title, String text) throws InterruptedException
	{
		Set<Window> shown = new HashSet<>();
		// Polls every 100 ms for up to 20 seconds. A dialog is searched only when add returns
		// false, meaning it was already showing in an earlier poll.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && (title == null || title.equals(((JDialog) window).getTitle()))
					&& !shown.add(window))
				{
					AbstractButton button = find(window, AbstractButton.class, b -> text.equals(b.getText()));
					if (button != null)
						return button;
				}
		throw new AssertionError("no box " + title + " with " + text);
	}

	/** The message of a box. */
	public static String text(Window box)
	{
		// Throws NullPointerException when the box holds no JTextArea.
		return find(box, JTextArea.class, a -> true).getText();
	}

	/** The first component of the type under root that the test accepts, or null. */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		// The search is depth-first with the parent before its children, so the outermost match
		// wins.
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

	/** Copies the folder from, with all below it, to the folder to. */
	public static void copy(String from, File to) throws Exception
	{
		Path source = new File(from).toPath();
		// Files.walk lists each folder before its contents, and copying a folder creates it empty,
		// so parent folders exist before their files are copied. Existing files are overwritten.
		for (Path p : Files.walk(source).collect(Collectors.toList()))
			Files.copy(p, to.toPath().resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Waits until the wizard has closed its window (after Cancel or the install). */
	public static void waitForEnd() throws Exception
	{
		// Checks every 100 ms, for up to 30 seconds, whether the frame is still displayable, then
		// drains the event queue once. It does not fail on timeout, so callers assert the outcome
		// themselves.
		for (long end = System.currentTimeMillis() + 30000; Driver.getInstance().getDriverUI().isDisplayable()
			&& System.currentTimeMillis() < end; Thread.sleep(100))
			;
		run(() -> { });
	}
}
