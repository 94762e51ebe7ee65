/*
 * Wraps a single mutable hash map so it can be serialized.
 */
package app.sort.order;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class MapHolder implements Serializable {

	Map entries = new HashMap();

}
