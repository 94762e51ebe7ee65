/*
 * Mutable pair of a double weight and an integer index.
 */
package app.layout.index;

class WeightedValue {
	double weight;
	int index;

	private WeightedValue(double w, int i) {
		this.weight = w;
		this.index = i;
	}

	WeightedValue(double w, int i, RouterMarker access) {
		this(w, i);
	}
}
