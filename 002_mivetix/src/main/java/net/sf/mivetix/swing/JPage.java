/*
 * Page of a Swing wizard that holds its title, description, content component and a link to the
 * following page. setStatus and setPageInfo forward straight to the controller, whose single state
 * applies to whichever page is current.
 */
package net.sf.mivetix.swing;

import java.awt.Component;
import java.util.EnumSet;

import net.sf.mivetix.IPage;
import net.sf.mivetix.IWizardController;
import net.sf.mivetix.Severity;
import net.sf.mivetix.WizardStatus;

public class JPage implements IPage {

	private IWizardController controller;

	private String title;

	private String description;

	private Component pageContent;

	private EnumSet<WizardStatus> status;

	private JPage nextPage;

	public JPage(IWizardController controller) {
		this.controller = controller;
	}

	public final void setComponent(Component component) {
		this.pageContent = component;
	}

	public final Component getPageContent() {
		return pageContent;
	}

	public void setPageInfo(Severity severity, String message) {
		controller.setPageInfo(severity, message);
	}

	/**
	 * The controller's nextPage pushes and shows whatever this returns.
	 */
	public JPage getNextPage() {
		return nextPage;
	}

	public void setNextPage(JPage jPage) {
		this.nextPage = jPage;
	}

	public EnumSet<WizardStatus> getStatus() {
		return status;
	}

	/**
	 * For example, setStatus(CAN_CONTINUE) makes the controller's canContinue true unless an ERROR
	 * is reported.
	 */
	public final void setStatus(WizardStatus status, WizardStatus... statusArray) {
		controller.setStatus(status, statusArray);
	}

	public final void setController(IWizardController controller) {
		this.controller = controller;
	}

	public final IWizardController getController() {
		return controller;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
}
