/*
 * Base for the wizard buttons. It registers itself as an observer at construction, and on each
 * update it enables or disables itself from the subclass's isActivated query.
 */
package net.sf.mivetix.swing;

import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;

import net.sf.mivetix.IWizardController;
import net.sf.mivetix.SubjectSupport;

abstract class AbstractNavigationAction extends AbstractAction implements Observer {

	private static final long serialVersionUID = 9171144990265300462L;

	private final IWizardController controller;

	public AbstractNavigationAction(String name, IWizardController controller, SubjectSupport subject) {
		super(name);
		this.controller = controller;
		subject.addObserver(this);
	}

	public IWizardController getController() {
		return controller;
	}

	public abstract boolean isActivated();

	@Override
	public void update(Observable o, Object arg) {
		if (getController() == null) {
			return;
		}
		setEnabled(isActivated());
	}
}
