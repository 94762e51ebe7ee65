package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives layouts, under PLACEMENT_KEY, the stored placement of each label: its model parameter or
 * its position.
 */
public class LabelLayoutModule extends AbstractModule {
	public static final Object PLACEMENT_KEY = "LabelLayoutModule.PLACEMENT";

	/** Label -> app.sort.model.LabelPlacement. */
	final Map<Object, Object> placements = new HashMap<>();

	public LabelLayoutModule() {
		super("LABEL_LAYOUT");
	}

	public void setPlacement(Object label, app.sort.model.LabelPlacement placement) { placements.put(label, placement); }

	public void execute() { getGraph().setDataMap(PLACEMENT_KEY, new LabelTransformer(this)); }
}
