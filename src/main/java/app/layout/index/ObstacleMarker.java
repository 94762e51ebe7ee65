package app.layout.index;

/**
 * Sink payload of a small obstacle at a port or port label that routes keep clear of.
 */
final class ObstacleMarker {
	ObstacleMarker(RouterMarker tag) {
	}
}
