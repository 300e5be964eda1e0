/*
 * Commands that drive a wizard's pages, messages and status flags, on top of the
 * INavigationController queries. Guice supplies WizardController when no other binding is given.
 */
package net.sf.mivetix;

import com.google.inject.ImplementedBy;

@ImplementedBy(WizardController.class)
public interface IWizardController extends INavigationController {

	void cancel();

	void close();

	void finish();

	void nextPage();

	void previousPage();

	void setPageInfo(Severity severity, String errorMessage);

	void setPage(IPage page);

	void show();

	IWizard getWizard();

	void setStatus(WizardStatus status, WizardStatus... statusArray);

}
