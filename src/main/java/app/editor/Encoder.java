package app.editor;

/**
 * Key seed left over in several classes: the values feed unused locals only. It decodes
 * nothing; every method is a fixed arithmetic of its inputs.
 */
public final class Encoder implements KeyChain, BitKey, KeySource, Keys {
	private final long seed;

	private Encoder(long seed) {
		this.seed = seed;
	}

	public static Encoder register(long a, long b, Object o) { return new Encoder(a ^ b); }

	public static Encoder create(long a, long b, Object o) { return register(a, b, o); }

	public long combine(long c) { return seed ^ c; }

	public long key(long c) { return combine(c); }

	public long derive(long c) { return combine(c); }

	public long extract(long c) { return combine(c); }

	public long value(long c) { return combine(c); }
}
