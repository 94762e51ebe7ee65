package app.layout2;

/**
 * One axis of a grid as a list of slots (rows or columns). Each slot has three needs: the room
 * before its content (first), after it (second) and its whole size (third).
 */
abstract class Slots {
	abstract Object get(int index);

	abstract int size();

	abstract void setFixed(Object slot, boolean fixed);

	abstract double getFirst(Object slot);

	abstract double getSecond(Object slot);

	abstract double getThird(Object slot);

	abstract void setFirst(Object slot, double value);

	abstract void setSecond(Object slot, double value);

	abstract void setThird(Object slot, double value);
}
