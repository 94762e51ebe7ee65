package app.graph;

import app.editor.Graph;
import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

/**
 * Runs an algorithm on a background thread inside an update bracket of its graph. The bracket is
 * opened (and the views refreshed, when asked) before the run and closed after it, even when the
 * run fails; when the run was started from the event dispatch thread, both happen there.
 */
class AlgorithmRunner implements Runnable {
	private final AbstractAlgorithm algorithm;

	private final Graph graph;

	private final boolean updateViews;

	private final boolean onEventThread;

	AlgorithmRunner(AbstractAlgorithm algorithm, boolean updateViews, boolean onEventThread) {
		this.algorithm = algorithm;
		this.graph = algorithm.getGraph();
		this.updateViews = updateViews;
		this.onEventThread = onEventThread;
	}

	static Graph getGraph(AlgorithmRunner runner) { return runner.graph; }

	/** Opens the bracket, runs the phases and closes the bracket; a failure the listeners left unhandled is rethrown. */
	public void run() {
		if (updateViews) call(new UpdateRunnable(this)); else call(graph::beginUpdate);
		try {
			algorithm.runPhases();
		} finally {
			call(graph::endUpdate);
		}
	}

	private void call(Runnable r) {
		if (!onEventThread || SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}
