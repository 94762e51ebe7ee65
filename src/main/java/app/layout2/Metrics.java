package app.layout2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What measuring one header side collects: the leaf headers in order with their ancestors' lead
 * and trail offsets, and the header band thicknesses (extent before, span after the body).
 * offsetY and offsetX are the lead and trail offsets while the walk is under way.
 */
final class Metrics {
	final List items = new ArrayList();

	final Map positions = new HashMap();

	double extent, span, offsetX, offsetY;
}
