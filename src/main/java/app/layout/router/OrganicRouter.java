package app.layout.router;

import strip.router.OrganicRoutingAlgorithm;

/**
 * The organic edge router as a router of a router set; DEFAULT is a shared one with the standard
 * settings.
 */
public class OrganicRouter extends OrganicRoutingAlgorithm {
	public static final OrganicRouter DEFAULT = new OrganicRouter();

	public OrganicRouter() {
	}
}
