package app.editor;

/**
 * A print run of a controller on its own thread, started by the page setup action; a failure is
 * kept as the controller's print error.
 */
final class PrintTask implements Runnable {
	private final PrintController controller;

	/** The action that starts the run is not needed by it. */
	PrintTask(PageFormatAction action, PrintController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.printView();
	}
}
