package app.layout.router;

import strip.router.RouterConfig;

/**
 * The organic edge router as a router of a router set; DEFAULT is a shared one with the standard
 * settings.
 */
public class OrganicRouter extends RouterConfig {
	public static final OrganicRouter DEFAULT = new OrganicRouter();

	public OrganicRouter() {
	}
}
