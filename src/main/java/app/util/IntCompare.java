/*
 * Static three-way comparisons delegating to Integer.compare and Double.compare.
 */
package app.util;

/**
 * Three-way comparison of numbers.
 */
public final class IntCompare {
	private IntCompare() {
	}

	public static int compare(int a, int b) { return Integer.compare(a, b); }

	public static int compare(double a, double b) { return Double.compare(a, b); }
}
