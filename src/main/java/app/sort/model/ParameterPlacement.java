package app.sort.model;

/**
 * A label placement given as a parameter of the label's model.
 */
public class ParameterPlacement extends LabelPlacement {
	private final Object parameter;

	public ParameterPlacement(Object parameter) {
		this.parameter = parameter;
	}

	public Object getParameter() { return parameter; }
}
