/*
 * Flags a page reports so the controller's canContinue and canFinish can allow Next and Finish.
 */
package net.sf.mivetix;

public enum WizardStatus {

	CAN_CONTINUE, CAN_FINISH,

}
