package app.magnifier;

/**
 * Routing context strategy: Tracks a route.
 */
public interface RouteTracker {
}
