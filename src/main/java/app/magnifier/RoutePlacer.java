package app.magnifier;

/**
 * Routing context strategy: Places a route.
 */
public interface RoutePlacer {
}
