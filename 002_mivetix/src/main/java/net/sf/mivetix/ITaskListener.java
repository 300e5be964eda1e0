/*
 * Receives notice when a blocking wizard task starts and when it completes.
 */
package net.sf.mivetix;

public interface ITaskListener {

	void taskCompleted();

	void taskStarted();

}
