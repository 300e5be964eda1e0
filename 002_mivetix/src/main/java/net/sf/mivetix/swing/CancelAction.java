/*
 * Cancel button: it calls the controller's cancel, which disposes the dialog and runs the wizard's
 * cancel hook. It is enabled while no task is running.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

class CancelAction extends AbstractNavigationAction {

	private static final long serialVersionUID = 6925196433413241117L;

	@Inject
	public CancelAction(IWizardController controller, SubjectSupport subject) {
		super("Cancel", controller, subject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getController().cancel();
	}

	@Override
	public boolean isActivated() {
		return getController().canCancel();
	}

}
