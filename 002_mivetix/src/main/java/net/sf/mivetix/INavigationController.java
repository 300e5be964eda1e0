package net.sf.mivetix;

/**
 * This interface provides information on actions which are currently allowed for a wizard.
 * 
 * 
 */
public interface INavigationController {

	/**
	 * Reports whether the wizard may be cancelled right now.
	 */
	boolean canCancel();

	boolean canClose();

	/**
	 * Reports whether the current page allows moving on to its next page.
	 */
	boolean canContinue();

	boolean canFinish();

	/**
	 * Reports whether an earlier page exists to return to.
	 */
	boolean canStepBack();
	
}
