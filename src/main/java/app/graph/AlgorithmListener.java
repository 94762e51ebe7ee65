package app.graph;

/**
 * Hears the stages of an algorithm run. Every callback does nothing unless overridden.
 */
public interface AlgorithmListener {
	default void algorithmInitialized(AbstractAlgorithm algorithm) {}

	default void algorithmRunning(AbstractAlgorithm algorithm) {}

	default void algorithmFinished(AbstractAlgorithm algorithm) {}

	default void algorithmConcluded(AbstractAlgorithm algorithm) {}

	/** Told of a failure of the run; returns true when it handled the failure, so it is not rethrown. */
	default boolean algorithmFailed(AbstractAlgorithm algorithm, Throwable failure) { return false; }
}
