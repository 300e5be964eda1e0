/*
 * Drives a real MiveTix dialog through Swing. An anonymous subclass supplies two JPages with text
 * fields and records the cancel, close and finish callbacks in calls. Each test shows the dialog,
 * finds components by type and text, and clicks them on the event thread. The wizard updates its
 * view asynchronously, so every check after a status or page change goes through waitFor, which
 * polls until the condition holds or five seconds pass. After each test the default locale is
 * restored and the dialog disposed. A real window is shown, so the tests need a display.
 */
package net.sf.mivetix.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import net.sf.mivetix.IPage;
import net.sf.mivetix.IProgressMonitor;
import net.sf.mivetix.IWizardController;
import net.sf.mivetix.IWizardView;
import net.sf.mivetix.Severity;
import net.sf.mivetix.WizardStatus;

public class MiveTixTest {

	/**
	 * Filled by getFirstPage when the wizard is shown, so that tests can change page status
	 * through these references afterwards.
	 */
	private final JPage[] pages = new JPage[2];

	/**
	 * Log of wizard callbacks in the order they happen; the tests compare it as one string.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final MiveTix wizard = new MiveTix() {

		@Override
		public IPage getFirstPage(IWizardController controller) {
			for (int i = 0; i < pages.length; i++) {
				pages[i] = new JPage(controller);
				pages[i].setTitle("Page " + i);
				pages[i].setDescription("Description " + i);
				pages[i].setComponent(new JTextField("content " + i));
			}
			pages[0].setNextPage(pages[1]);
			return pages[0];
		}

		@Override
		public void cancel() {
			calls.add("cancel");
		}

		@Override
		public void close() {
			calls.add("close");
		}

		@Override
		public void finish(IProgressMonitor monitor, IWizardController controller) {
			// Records whether the monitor is also the IWizardView and whether finish runs on the
			// event dispatch thread; the test expects true and false.
			calls.add("finish " + (monitor instanceof IWizardView) + " " + SwingUtilities.isEventDispatchThread());
			monitor.setBusy(true);
			monitor.setMessage("working");
			monitor.setProgress(2, 4);
		}
	};

	/**
	 * Set by show() and used by every lookup and by disposeDialog, so each test calls show()
	 * first.
	 */
	private JDialog dialog;

	/**
	 * Captured when the test instance is created, so a test that changes the default locale can
	 * have it restored.
	 */
	private final Locale locale = Locale.getDefault();

	private void show() {
		wizard.setTitle("Test wizard");
		wizard.show();
		// The wizard's dialog is found by scanning the showing windows; if several dialogs show,
		// the last one in the list wins.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				dialog = (JDialog) window;
			}
		}
		assertNotNull(dialog);
		// Waits for the first page's title to appear before any test touches the buttons.
		waitFor(() -> find(JLabel.class, "Page 0") != null);
	}

	@After
	public void disposeDialog() throws Exception {
		Locale.setDefault(locale);
		// Dispose runs on the event thread and is waited for, so the next test starts without this
		// dialog.
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		try {
			while (true) {
				// An empty task run with invokeAndWait returns only after the events queued before
				// it are processed, so the condition sees the view after pending updates.
				SwingUtilities.invokeAndWait(() -> { });
				if (condition.getAsBoolean()) {
					return;
				}
				// Fails once the five-second deadline passes; an interruption or other exception
				// is rethrown as AssertionError.
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first walk that adds every descendant of the given type to found and returns it.
	 */
	private <T extends Component> List<T> all(Class<T> type, Container container, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				all(type, (Container) c, found);
			}
		}
		return found;
	}

	private <T extends Component> T find(Class<T> type, String text) {
		for (T c : all(type, dialog.getContentPane(), new ArrayList<T>())) {
			// Hidden components are skipped, so a page that is not current cannot match even
			// though it still exists.
			if (!c.isShowing()) {
				continue;
			}
			// find is only called with JLabel, AbstractButton or JTextField, since any other type
			// reaches the JTextField cast.
			String t = c instanceof JLabel ? ((JLabel) c).getText()
					: c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JTextField) c).getText();
			if (text.equals(t)) {
				return c;
			}
		}
		return null;
	}

	private AbstractButton button(String text) {
		// Waits for the button to exist and then looks it up again, because the lambda cannot hand
		// back what it found.
		waitFor(() -> find(AbstractButton.class, text) != null);
		return find(AbstractButton.class, text);
	}

	private void click(String text) throws Exception {
		AbstractButton b = button(text);
		// The click runs on the event thread, and invokeAndWait returns only after the click's
		// listeners have run.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	@Test
	public void showsTitlesContentIconAndButtons() {
		// Icon file names must not follow the default locale's case rules.
		Locale.setDefault(new Locale("tr", "TR"));
		show();
		assertEquals("Test wizard", dialog.getTitle());
		assertNotNull(find(JTextField.class, "content 0"));
		List<String> texts = new ArrayList<String>();
		// Collects every button in container order, whether shown or not.
		for (AbstractButton b : all(AbstractButton.class, dialog.getContentPane(), new ArrayList<AbstractButton>())) {
			texts.add(b.getText());
		}
		assertEquals("[< Back, Next >, Cancel, Finish]", texts.toString());
		boolean icon = false;
		boolean description = false;
		for (Component c : all(Component.class, dialog.getContentPane(), new ArrayList<Component>())) {
			// Both flags build up over the whole tree: some label carries an icon, and a JTextArea
			// shows the page description.
			icon |= c instanceof JLabel && ((JLabel) c).getIcon() != null;
			description |= c instanceof javax.swing.JTextArea && "Description 0".equals(((javax.swing.JTextArea) c).getText());
		}
		assertTrue(icon && description);
	}

	@Test
	public void nextNeedsStatusAndBackReturns() throws Exception {
		show();
		assertFalse(button("Next >").isEnabled());
		assertFalse(button("< Back").isEnabled());
		// CAN_FINISH alone does not enable Next; only CAN_CONTINUE does.
		pages[0].setStatus(WizardStatus.CAN_FINISH);
		assertFalse(button("Next >").isEnabled());
		pages[0].setStatus(WizardStatus.CAN_CONTINUE);
		waitFor(() -> button("Next >").isEnabled());
		click("Next >");
		waitFor(() -> find(JTextField.class, "content 1") != null && find(JLabel.class, "Page 1") != null);
		// A width above zero shows the second page was laid out, not just added.
		assertTrue(find(JTextField.class, "content 1").getWidth() > 0);
		waitFor(() -> button("< Back").isEnabled());
		click("< Back");
		// Back returns to the first page, where Back is disabled again.
		waitFor(() -> find(JTextField.class, "content 0") != null && !button("< Back").isEnabled());
	}

	@Test
	public void pageInfoShowsSeverityAndOnlyErrorBlocks() {
		show();
		// Both statuses are set at once, so only the page info decides whether the buttons are
		// enabled.
		pages[0].setStatus(WizardStatus.CAN_CONTINUE, WizardStatus.CAN_FINISH);
		pages[0].setPageInfo(Severity.ERROR, "broken");
		waitFor(() -> find(JLabel.class, "broken") != null);
		assertNotNull(find(JLabel.class, "broken").getIcon());
		// An ERROR info disables both Next and Finish despite the statuses.
		assertFalse(button("Next >").isEnabled() || button("Finish").isEnabled());
		pages[0].setPageInfo(Severity.WARNING, "careful");
		waitFor(() -> find(JLabel.class, "careful") != null);
		// A WARNING shows its text but blocks neither button, and null clears the message.
		assertTrue(button("Next >").isEnabled() && button("Finish").isEnabled());
		pages[0].setPageInfo(null, null);
		waitFor(() -> find(JLabel.class, "careful") == null);
	}

	@Test
	public void finishReportsProgressOffTheEventThreadThenCloses() throws Exception {
		show();
		pages[0].setStatus(WizardStatus.CAN_FINISH);
		waitFor(() -> button("Finish").isEnabled());
		click("Finish");
		// An enabled Close button is what the test waits on before checking calls and the progress
		// bar.
		waitFor(() -> button("Close").isEnabled());
		assertEquals("[finish true false]", calls.toString());
		List<JProgressBar> bars = all(JProgressBar.class, dialog.getContentPane(), new ArrayList<JProgressBar>());
		// The bar shows the monitor's message as its string, and the progress of 2 of 4 as its
		// value and maximum.
		assertEquals("working 2/4", bars.get(0).getString() + " " + bars.get(0).getValue() + "/"
				+ bars.get(0).getMaximum());
		click("Close");
		assertEquals("[finish true false, close]", calls.toString());
		// Close both records the callback and disposes the dialog.
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void cancelDisposesAndCallsWizard() throws Exception {
		show();
		click("Cancel");
		// Cancel calls only the wizard's cancel, not close, and still disposes the dialog.
		assertEquals("[cancel]", calls.toString());
		assertFalse(dialog.isDisplayable());
	}
}
