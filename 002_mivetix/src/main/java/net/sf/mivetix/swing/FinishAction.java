/*
 * Finish button: it starts the controller's finish. It is enabled when the current status includes
 * CAN_FINISH and no ERROR is reported.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

class FinishAction extends AbstractNavigationAction {

	private static final long serialVersionUID = 6925196433413241117L;

	@Inject
	public FinishAction(IWizardController controller, SubjectSupport subject) {
		super("Finish", controller, subject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getController().finish();
	}

	@Override
	public boolean isActivated() {
		return getController().canFinish();
	}

}
