/*
 * Runs MoveFirst, which moves the first node's box to (50, 60) or throws its preset failure, both
 * on the caller thread and through runAsync. Recorder logs each listener stage. A graph listener
 * counts events of type 4, and the tests expect exactly one per run, whether the run succeeds or
 * fails. After a failure, "failed" replaces the finished and concluded stages. The exception is
 * rethrown unless algorithmFailed returns true. On the background thread the rethrown exception
 * ends up in the thread's uncaught handler.
 */
package app.graph;

import static org.junit.Assert.*;

import app.editor.Graph;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** An algorithm runs on the caller's or a background thread inside an update bracket; listeners hear each stage; failures are rethrown. */
public class AlgorithmRunTest {
	static class MoveFirst extends AbstractAlgorithm {
		/**
		 * Null means the run succeeds; the failure test sets it before running.
		 */
		RuntimeException failure;

		Thread thread;

		/**
		 * Written by the handler on the background thread and read by the test thread after join.
		 */
		volatile Throwable uncaught;

		MoveFirst() {
			super("move");
		}

		protected void runAlgorithm() {
			if (failure != null) throw failure;
			getGraph().getNodeBox(getGraph().firstNode()).setLocation(50, 60);
		}

		/**
		 * Keeps the created thread so the test can join it, and installs a handler so a rethrown
		 * failure is stored in uncaught.
		 */
		protected Thread newThread(Runnable r) {
			thread = super.newThread(r);
			thread.setUncaughtExceptionHandler((t, e) -> uncaught = e);
			return thread;
		}
	}

	static class Recorder implements AlgorithmListener {
		final List<String> stages = new ArrayList<>();

		/**
		 * Returned from algorithmFailed; false means the failure is not handled, so run rethrows
		 * it.
		 */
		boolean handle;

		public void algorithmInitialized(AbstractAlgorithm a) { stages.add("initialized"); }

		public void algorithmRunning(AbstractAlgorithm a) { stages.add("running"); }

		public void algorithmFinished(AbstractAlgorithm a) { stages.add("finished"); }

		public void algorithmConcluded(AbstractAlgorithm a) { stages.add("concluded"); }

		public boolean algorithmFailed(AbstractAlgorithm a, Throwable t) {
			stages.add("failed " + t.getMessage());
			return handle;
		}
	}

	private final Graph graph = new Graph();

	private final MoveFirst algorithm = new MoveFirst();

	private final Recorder recorder = new Recorder();

	private final int[] closedBrackets = new int[1];

	public AlgorithmRunTest() {
		graph.createNode();
		algorithm.addListener(recorder);
		// Counts type-4 graph events; each run, successful or failed, adds exactly one.
		graph.addListener(e -> { if (e.getType() == 4) closedBrackets[0]++; });
	}

	@Test
	public void runsOnCallerThreadAndInBackground() throws Exception {
		algorithm.run(graph);
		assertEquals(50, graph.getNodeBox(graph.firstNode()).getX(), 0);
		assertEquals(List.of("initialized", "running", "finished", "concluded"), recorder.stages);
		assertEquals(1, closedBrackets[0]);

		graph.getNodeBox(graph.firstNode()).setLocation(0, 0);
		recorder.stages.clear();
		algorithm.runAsync(graph);
		// Bounded join, so a hung thread cannot stall the test forever; the checks run afterwards.
		algorithm.thread.join(5000);
		assertEquals(60, graph.getNodeBox(graph.firstNode()).getY(), 0);
		assertEquals(List.of("initialized", "running", "finished", "concluded"), recorder.stages);
		assertEquals(2, closedBrackets[0]);
		assertNull(algorithm.uncaught);
	}

	@Test
	public void failureIsRethrownUnlessHandled() throws Exception {
		algorithm.failure = new IllegalStateException("broken");
		try {
			algorithm.run(graph);
			fail("not rethrown");
		} catch (IllegalStateException e) {
			assertSame(algorithm.failure, e);
		}
		// No finished or concluded stage follows a failure.
		assertEquals(List.of("initialized", "running", "failed broken"), recorder.stages);
		assertEquals(1, closedBrackets[0]);

		algorithm.runAsync(graph);
		algorithm.thread.join(5000);
		// In the background the same exception object reaches the thread's uncaught handler.
		assertSame(algorithm.failure, algorithm.uncaught);
		assertEquals(2, closedBrackets[0]);

		// Once the listener handles the failure, run returns normally and "failed broken" is still
		// the last stage logged.
		recorder.handle = true;
		algorithm.run(graph);
		assertEquals("failed broken", recorder.stages.get(recorder.stages.size() - 1));
	}
}
