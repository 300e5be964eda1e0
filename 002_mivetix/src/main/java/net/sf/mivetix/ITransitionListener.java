/*
 * Package-private hooks for entering and leaving a wizard page.
 */
package net.sf.mivetix;

interface ITransitionListener {

	void enterPage();

	void leavePage();
	
}
