/*
 * Close button, added by the summary view: it calls the controller's close. It is enabled while no
 * task is running.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

class CloseAction extends AbstractNavigationAction {

	private static final long serialVersionUID = 6654245166243351739L;

	@Inject
	public CloseAction(IWizardController controller, SubjectSupport subject) {
		super("Close", controller, subject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getController().close();
	}

	@Override
	public boolean isActivated() {
		return getController().canClose();
	}
}
