package app.editor;

/**
 * Key seed left over in several classes; see {@link Encoder}.
 */
public interface KeyChain {
	static Encoder of(long a, long b, Object o) { return Encoder.register(a, b, o); }
}
