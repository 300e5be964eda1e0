/*
 * Drives a wizard by keeping the visited pages on a stack whose top is the current page, plus the
 * latest page severity and status flags, and answers the navigation queries from that state.
 * Commands bracket their work with taskStarted and taskCompleted, which toggle isTaskRunning, tell
 * the view and call notifyObservers so listeners can recompute what is allowed. show must run
 * first, since it sets the first page that nextPage reads.
 */
package net.sf.mivetix;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.EnumSet;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Singleton
class WizardController implements IWizardController {

	private final IWizard wizard;

	private final IWizardView view;

	private final SubjectSupport subjectSupport;

	/**
	 * History of shown pages; the top matches currentPage, and its size decides canStepBack.
	 */
	private final Stack<IPage> stack = new Stack<IPage>();

	private IPage currentPage;

	private boolean isTaskRunning;

	private Severity severity;

	private EnumSet<WizardStatus> status;

	@Inject
	WizardController(IWizard wizard, IWizardView view, SubjectSupport subjectSupport) {
		this.wizard = wizard;
		this.view = view;
		this.subjectSupport = subjectSupport;
	}

	/**
	 * Synchronized because finish calls this from a worker thread, not the caller's thread.
	 */
	private synchronized void taskCompleted() {
		view.taskCompleted();
		isTaskRunning = false;
		subjectSupport.notifyObservers();
	}

	private synchronized void taskStarted() {
		isTaskRunning = true;
		view.taskStarted();
		subjectSupport.notifyObservers();
	}

	/**
	 * Only ERROR blocks continuing and finishing; WARNING, INFO and null do not.
	 */
	private boolean errorIsSet() {
		if (severity != null && severity.equals(Severity.ERROR)) {
			return true;
		}
		return false;
	}

	private boolean pageStatusNotSet() {
		if (currentPage == null || status == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canCancel() {
		return !isTaskRunning;
	}

	@Override
	public void cancel() {
		taskStarted();
		view.dispose();
		wizard.cancel();
		taskCompleted();
	}

	@Override
	public boolean canClose() {
		return !isTaskRunning;
	}

	@Override
	public boolean canContinue() {
		if (pageStatusNotSet() || errorIsSet()) {
			return false;
		}
		return status.contains(WizardStatus.CAN_CONTINUE);
	}

	@Override
	public boolean canFinish() {
		if (pageStatusNotSet() || errorIsSet()) {
			return false;
		}
		return status.contains(WizardStatus.CAN_FINISH);
	}

	@Override
	public boolean canStepBack() {
		if (stack.size() > 1) {
			return true;
		}
		return false;
	}

	@Override
	public void close() {
		taskStarted();
		wizard.close();
		view.dispose();
		taskCompleted();
	}

	@Override
	public void finish() {
		if (errorIsSet()) {
			return;
		}
		// wizard.finish runs on its own thread, with the view as progress monitor; shutdown lets
		// this one task complete and then ends that thread.
		taskStarted();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					wizard.finish(view, WizardController.this);
					taskCompleted();
					view.showSummary(wizard);
				} finally {
					taskCompleted();
				}
			}
		});
		executor.shutdown();
	}

	@Override
	public void nextPage() {
		taskStarted();
		try {
			IPage nextStep = currentPage.getNextPage();
			stack.push(nextStep);
			currentPage = nextStep;
			view.setPage(nextStep);
		} finally {
			taskCompleted();
		}
	}

	@Override
	public void previousPage() {
		taskStarted();
		try {
			// With [A, B], B is dropped and A is shown. Needs at least two entries, which
			// canStepBack checks.
			stack.pop();
			currentPage = stack.peek();
			view.setPage(stack.peek());
		} finally {
			taskCompleted();
		}
	}

	@Override
	public void setPageInfo(Severity severity, String error) {
		this.severity = severity;
		view.setPageInfo(severity, error);
		subjectSupport.notifyObservers();
	}

	@Override
	public void setPage(IPage page) {
		// Pushes without notifying observers; show notifies after calling this.
		stack.push(page);
		currentPage = page;
		view.setPage(page);
	}

	@Override
	public void show() {
		view.show();
		taskStarted();
		setPage(wizard.getFirstPage(this));
		subjectSupport.notifyObservers();
		taskCompleted();
	}

	@Override
	public IWizard getWizard() {
		return wizard;
	}

	@Override
	public void setStatus(WizardStatus status, WizardStatus... statusArray) {
		// A null first flag clears every flag and ignores the rest. Otherwise duplicates collapse
		// in the EnumSet, so (CAN_CONTINUE, CAN_FINISH) makes both canContinue and canFinish true
		// when no error is set.
		if (status == null) {
			this.status = null;
			subjectSupport.notifyObservers();
			return;
		}
		this.status = EnumSet.of(status, statusArray);
		subjectSupport.notifyObservers();
	}

}
