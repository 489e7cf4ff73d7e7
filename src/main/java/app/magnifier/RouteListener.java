package app.magnifier;

/**
 * Routing context strategy: Listens to the routing of an edge.
 */
public interface RouteListener {
}
