package app.strip;

/**
 * Settings of the random layout: the density is the space (0..127) a node keeps from the other
 * node boxes where the area leaves room for it.
 */
public class RandomLayoutSettings {
	private byte density;

	public RandomLayoutSettings() {
	}

	public byte getDensity() { return density; }

	public void setDensity(byte density) { this.density = density; }
}
