package app.editor;

/**
 * Tag type that only selects a constructor; callers pass null.
 */
public final class AccessMarker {
	private AccessMarker() {
	}
}
