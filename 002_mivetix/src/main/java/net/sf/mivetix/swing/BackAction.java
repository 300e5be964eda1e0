/*
 * Back button: it calls previousPage. It is enabled when canStepBack reports more than one page in
 * the controller's history.
 */
package net.sf.mivetix.swing;

import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

class BackAction extends AbstractNavigationAction {

	private static final long serialVersionUID = 6925196433413241117L;

	@Inject
	public BackAction(IWizardController controller, SubjectSupport subject) {
		super("< Back", controller, subject);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		getController().previousPage();
	}

	@Override
	public boolean isActivated() {
		return getController().canStepBack();
	}
}
