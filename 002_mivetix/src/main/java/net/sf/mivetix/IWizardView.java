/*
 * The display a wizard needs: pages, page messages, progress, task state, a summary and disposal.
 */
package net.sf.mivetix;

public interface IWizardView extends IProgressMonitor, ITaskListener {

	void dispose();

	public void setPage(IPage page);

	public void setPageInfo(Severity severity, String errorMessage);

	void show();

	void showSummary(IWizard wizard);

}
