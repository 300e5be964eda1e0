/*
 * Base class for a Swing wizard: subclasses supply the first page and may override the cancel,
 * close and finish hooks, which do nothing here. show binds the view, this wizard and the window
 * size in a Guice injector, then gets the controller and starts it.
 */
package net.sf.mivetix.swing;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Dimension;

import net.sf.mivetix.IPage;
import net.sf.mivetix.IProgressMonitor;
import net.sf.mivetix.IWizard;
import net.sf.mivetix.IWizardController;
import net.sf.mivetix.IWizardView;

public abstract class MiveTix implements IWizard {

	private String title;

	public IWizardController show() {
		return show(new Dimension(600, 400));
	}

	public IWizardController show(final Dimension dimension) {
		// Each call creates a new injector, and with it a new controller and dialog.
		Injector injector = Guice.createInjector(new AbstractModule() {

			@Override
			protected void configure() {
				bind(IWizardView.class).to(MiveTixView.class);
				bind(IWizard.class).toInstance(MiveTix.this);
				bind(Dimension.class).toInstance(dimension);
			}
		});

		IWizardController controller = injector.getInstance(IWizardController.class);
		controller.show();
		return controller;
	}

	@Override
	public abstract IPage getFirstPage(IWizardController controller);

	@Override
	public void cancel() {
	}

	@Override
	public void close() {
	}

	/**
	 * The controller calls this on a background thread, passing the view as monitor.
	 */
	@Override
	public void finish(IProgressMonitor monitor, IWizardController controller) {
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
