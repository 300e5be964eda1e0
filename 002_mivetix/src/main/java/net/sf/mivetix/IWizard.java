/*
 * Wizard-side callbacks: cancel, close and finish hooks, plus the first page and the window title.
 */
package net.sf.mivetix;

public interface IWizard {

	void cancel();

	void close();

	void finish(IProgressMonitor monitor, IWizardController controller);

	IPage getFirstPage(IWizardController controller);

	String getTitle();

}
