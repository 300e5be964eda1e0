package net.sf.mivetix;

/**
 * This interface allows to indicate that a blocking task is running and pass a message to the user.
 * 
 * 
 */
public interface IProgressMonitor {

	/**
	 * Indicates that a blocking task is running.
	 * 
	 * @param isBusy Indicates if a blocking task is running.
	 */
	void setBusy(boolean isBusy);

	/**
	 * Message which states some information to the user about the ongoing task.
	 * 
	 * @param message Information to the user about the ongoing tasking.
	 */
	void setMessage(String message);

	/**
	 * Reports determinate progress as a current value out of a maximum, e.g. 3 of 10 steps.
	 */
	void setProgress(int current, int max);

}
