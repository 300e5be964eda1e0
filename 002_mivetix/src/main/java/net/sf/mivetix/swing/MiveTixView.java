/*
 * Swing dialog that shows the wizard, with a JHeader on top, the page content in the centre and a
 * ButtonBar at the bottom. The constructor sizes the dialog and registers Back, Next, Cancel and
 * Finish from the injector; showSummary later swaps them for one Close action. Page and button
 * changes are queued to the Swing event thread, while task calls go straight to the button bar.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sf.mivetix.IPage;
import net.sf.mivetix.IWizard;
import net.sf.mivetix.IWizardView;
import net.sf.mivetix.Severity;

class MiveTixView implements IWizardView {

	private static final long serialVersionUID = 2009752210195549925L;

	private final IWizard wizard;

	private final Injector injector;

	private final JDialog dialog = new JDialog();

	private final JHeader header = new JHeader();

	private final ButtonBar buttonBar = new ButtonBar();

	private final JPanel pagePanel = new JPanel();

	@Inject
	public MiveTixView(Injector injector, IWizard wizard, Dimension windowSize) {
		this.injector = injector;
		this.wizard = wizard;
		pagePanel.setLayout(new BorderLayout());
		configureDialog(windowSize);
		initDefaultActions();
	}

	public void display(IPage page) {
		// Rejects null before setting the page and making the dialog visible.
		if (page == null) {
			throw new NullPointerException("Wizard is <null>. Cannot display wizard.");
		}
		setPage(page);
		show();
	}

	@Override
	public void dispose() {
		dialog.dispose();
	}

	private void initDefaultActions() {
		buttonBar.registerAction(injector.getInstance(BackAction.class));
		buttonBar.registerAction(injector.getInstance(NextAction.class));
		buttonBar.registerAction(injector.getInstance(CancelAction.class));
		buttonBar.registerAction(injector.getInstance(FinishAction.class));
	}

	private void configureDialog(Dimension windowSize) {
		dialog.setLayout(new BorderLayout());
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationByPlatform(true);

		dialog.add(header.getPanel(), BorderLayout.NORTH);
		dialog.add(pagePanel, BorderLayout.CENTER);
		dialog.add(buttonBar.getPanel(), BorderLayout.SOUTH);

		// pack lays out the parts, then setSize replaces the packed size with the injected one,
		// which is 600 by 400 when MiveTix.show() gets no size.
		dialog.pack();
		dialog.setSize(windowSize);
	}

	@Override
	public void setBusy(final boolean isBusy) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				buttonBar.setBusy(isBusy);
			}
		});
	}

	@Override
	public void setMessage(String message) {
		buttonBar.setMessage(message);
	}

	@Override
	public void setPage(IPage page) {
		// Accepts only JPage; any other page, including null, raises IllegalArgumentException.
		if (page instanceof JPage) {
			setPage((JPage) page);
		} else {
			throw new IllegalArgumentException("The given page was not of type JPage!");
		}
	}

	public void setPage(final JPage page) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The dialog title is read from the wizard again on every page change.
				dialog.setTitle(wizard.getTitle());

				header.setTitle(page.getTitle());
				header.setDescription(page.getDescription());

				pagePanel.removeAll();
				pagePanel.add(page.getPageContent());

				// Needed after removeAll and add so the new content is laid out and drawn.
				dialog.validate();
				dialog.repaint();
			}
		});
	}

	@Override
	public void setPageInfo(Severity severity, String errorMessage) {
		header.setMessage(severity, errorMessage);
	}

	@Override
	public void setProgress(int current, int max) {
		buttonBar.setProgress(current, max);
	}

	@Override
	public void show() {
		dialog.setVisible(true);
	}

	@Override
	public void showSummary(IWizard wizard) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Both calls queue further event-thread tasks that run in order, so the old
				// buttons go before Close is added.
				buttonBar.removeActions();
				buttonBar.registerAction(injector.getInstance(CloseAction.class));
			}
		});
	}

	@Override
	public void taskCompleted() {
		buttonBar.taskCompleted();
	}

	@Override
	public void taskStarted() {
		buttonBar.taskStarted();
	}

}
