package app.graph;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one algorithm, told of each stage of its runs in the order they were added.
 */
public class ListenerList {
	private final AbstractAlgorithm owner;

	private final CopyOnWriteArrayList<AlgorithmListener> listeners = new CopyOnWriteArrayList<>();

	private volatile boolean failureHandled;

	public ListenerList(AbstractAlgorithm owner) {
		this.owner = owner;
	}

	public void add(AlgorithmListener l) { listeners.add(l); }

	public void remove(AlgorithmListener l) { listeners.remove(l); }

	public AlgorithmListener[] toArray() { return listeners.toArray(new AlgorithmListener[0]); }

	public void fireInitialized() { for (AlgorithmListener l : listeners) l.algorithmInitialized(owner); }

	public void fireRunning() { for (AlgorithmListener l : listeners) l.algorithmRunning(owner); }

	public void fireFinished() { for (AlgorithmListener l : listeners) l.algorithmFinished(owner); }

	public void fireConcluded() { for (AlgorithmListener l : listeners) l.algorithmConcluded(owner); }

	/** Tells every listener of the failure; it counts as handled when one of them says so. */
	public void fireFailed(Throwable failure) {
		boolean handled = false;
		for (AlgorithmListener l : listeners) handled |= l.algorithmFailed(owner, failure);
		failureHandled = handled;
	}

	/** Whether a listener handled the last failure. */
	public boolean isFailureHandled() { return failureHandled; }
}
