package net.sf.mivetix;

/**
 * This interface represents a page which is displayed by a {@link IWizardView}.
 * 
 * @see IWizardView
 * 
 */
public interface IPage {

	/**
	 * Hands back the title of the page.
	 * 
	 * @return The title of the page.
	 */
	String getTitle();

	/**
	 * Hands back the description of the page.
	 * 
	 * @return The description of the page.
	 */
	String getDescription();

	/**
	 * Hands back the next page of the wizard.
	 * 
	 * @return The next page.
	 */
	IPage getNextPage();

}
