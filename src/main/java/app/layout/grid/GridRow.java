package app.layout.grid;

/**
 * A row of the partition grid as the router sees it: where it lies and how much it takes.
 */
public interface GridRow {
	/** Where the row starts before the router places it. */
	double start();

	double position();

	/** The size the row takes in the grid. */
	double span();

	/** The size the row asks for. */
	double extent();

	void setPosition(double position);

	void setExtent(double extent);
}
