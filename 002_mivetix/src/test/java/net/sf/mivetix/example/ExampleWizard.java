/*
 * Builds a two-page Swing wizard and runs it from main. The first page stays blocked with an error
 * until its text field holds text. A document listener recomputes that page's status and info on
 * every insert, remove or change. Its overridden getNextPage hands over a finish-only status for
 * the second page. finish then reports three timed steps to the monitor and marks it busy around
 * them.
 */
package net.sf.mivetix.example;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.sf.mivetix.IPage;
import net.sf.mivetix.IProgressMonitor;
import net.sf.mivetix.IWizardController;
import net.sf.mivetix.Severity;
import net.sf.mivetix.WizardStatus;
import net.sf.mivetix.swing.JPage;
import net.sf.mivetix.swing.MiveTix;

/**
 * Example wizard: a page asking for a name, then a last page whose finish reports progress.
 */
public class ExampleWizard extends MiveTix {

	public ExampleWizard() {
		setTitle("Example wizard");
	}

	@Override
	public IPage getFirstPage(IWizardController controller) {
		// The last page is built first so that the first page can point to it through setNextPage.
		final JPage last = new JPage(controller);
		last.setTitle("Ready");
		last.setDescription("Press Finish to greet.");
		last.setComponent(new JLabel("Nothing more to enter."));

		final JTextField name = new JTextField();
		final JPage first = new JPage(controller) {

			@Override
			public JPage getNextPage() {
				// The status belongs to the controller, so the page shown next gets its own here.
				setPageInfo(null, null);
				setStatus(WizardStatus.CAN_FINISH);
				return super.getNextPage();
			}
		};
		first.setTitle("Your name");
		first.setDescription("Enter a name to continue.");
		first.setComponent(name);
		first.setNextPage(last);
		name.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Inserts and removals both route to changedUpdate, so every edit re-evaluates the
				// field.
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				// An empty field clears the status, allowing neither continue nor finish, and
				// shows an error; any text allows continue only.
				if (name.getText().isEmpty()) {
					first.setStatus(null);
					first.setPageInfo(Severity.ERROR, "A name is required.");
				} else {
					first.setStatus(WizardStatus.CAN_CONTINUE);
					first.setPageInfo(null, null);
				}
			}
		});
		// The listener fires only on edits, so the error for the empty field at startup has to be
		// set here.
		first.setPageInfo(Severity.ERROR, "A name is required.");
		return first;
	}

	@Override
	public void finish(IProgressMonitor monitor, IWizardController controller) {
		monitor.setBusy(true);
		// Three steps of 300 ms each, with progress going 1/3, 2/3, 3/3.
		for (int i = 1; i <= 3; i++) {
			monitor.setMessage("Step " + i + " of 3");
			monitor.setProgress(i, 3);
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it; the remaining steps still
				// run, and their sleeps throw at once.
				Thread.currentThread().interrupt();
			}
		}
		monitor.setMessage("Hello, done.");
		monitor.setBusy(false);
	}

	public static void main(String[] args) {
		new ExampleWizard().show();
	}

}
