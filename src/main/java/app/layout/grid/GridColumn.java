package app.layout.grid;

/**
 * A column of the partition grid as the router sees it: where it lies and how much it takes.
 */
public interface GridColumn {
	/** Where the column starts before the router places it. */
	double start();

	double position();

	/** The size the column takes in the grid. */
	double span();

	/** The size the column asks for. */
	double extent();

	void setPosition(double position);

	void setExtent(double extent);
}
