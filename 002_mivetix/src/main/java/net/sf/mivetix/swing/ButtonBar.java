/*
 * Bottom strip of the wizard dialog: a separator, a progress bar on the left and a row of action
 * buttons on the right. taskStarted and taskCompleted show and hide the bar. setBusy switches the
 * bar to indeterminate mode and setProgress to a measured one. Button changes and progress changes
 * are queued to the Swing event thread.
 */
package net.sf.mivetix.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.sf.mivetix.IProgressMonitor;
import net.sf.mivetix.ITaskListener;

class ButtonBar implements IProgressMonitor, ITaskListener {

	private final JProgressBar progressBar = new JProgressBar();

	private final JPanel buttons = new JPanel();

	private final JPanel panel = new JPanel(new BorderLayout());

	public ButtonBar() {
		// TRAILING packs the buttons toward the end of the row, in the order they are registered.
		buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));

		progressBar.setVisible(false);

		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

		panel.add(separator, BorderLayout.NORTH);
		panel.add(Box.createGlue(), BorderLayout.CENTER);
		panel.add(progressBar, BorderLayout.WEST);
		panel.add(buttons, BorderLayout.EAST);
	}

	public Component getPanel() {
		return panel;
	}

	public void registerAction(final Action action) {
		// Queued tasks run in submission order, so a removeActions followed by registerAction
		// leaves only the new button.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				buttons.add(new JButton(action));

				buttons.validate();
				buttons.repaint();
			}
		});
	}

	public void removeActions() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				buttons.removeAll();

				buttons.validate();
				buttons.repaint();
			}
		});
	}

	@Override
	public void setBusy(final boolean isBusy) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				progressBar.setVisible(isBusy);
				// Busy mode shows an indeterminate bar until setProgress reports a value.
				progressBar.setIndeterminate(true);
			}
		});
	}

	@Override
	public void setMessage(String message) {
		progressBar.setStringPainted(true);
		progressBar.setString(message);
	}

	@Override
	public void setProgress(final int current, final int max) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The maximum is set before the value because the bar clamps the value to its
				// range. With an old maximum of 100, setProgress(150, 200) would otherwise store
				// 100.
				progressBar.setIndeterminate(false);
				progressBar.setMaximum(max);
				progressBar.setValue(current);
			}
		});
	}

	@Override
	public void taskCompleted() {
		progressBar.setVisible(false);
	}

	@Override
	public void taskStarted() {
		progressBar.setVisible(true);
	}
}
