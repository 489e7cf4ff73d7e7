package app.magnifier;

/**
 * Routing context strategy: Finds routes.
 */
public interface RouteFinder {
}
