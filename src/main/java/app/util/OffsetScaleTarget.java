package app.util;

/**
 * Something that takes an offset and a scale.
 */
public interface OffsetScaleTarget {
	void setOffset(double offset);

	void setScale(double scale);
}
