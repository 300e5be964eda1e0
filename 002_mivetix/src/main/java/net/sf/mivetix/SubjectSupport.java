/*
 * Extends Observable so that a bare notifyObservers call reaches every registered observer, each
 * receiving a null argument.
 */
package net.sf.mivetix;

import com.google.inject.Singleton;

import java.util.Observable;

/**
 * One subject per injector: the controller notifies it and the navigation actions observe it.
 */
@Singleton
public class SubjectSupport extends Observable {

	/**
	 * Marks the subject as changed first, since Observable only notifies after setChanged().
	 */
	@Override
	public void notifyObservers() {
		setChanged();
		super.notifyObservers();
	}

}
