/*
 * Next button: it moves to the page the current page links to. It is enabled when the status
 * includes CAN_CONTINUE and no ERROR is reported.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

class NextAction extends AbstractNavigationAction {

	private static final long serialVersionUID = 6925196433413241117L;

	@Inject
	public NextAction(IWizardController controller, SubjectSupport subject) {
		super("Next >", controller, subject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getController().nextPage();
	}

	@Override
	public boolean isActivated() {
		return getController().canContinue();
	}

}
