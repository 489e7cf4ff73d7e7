package app.magnifier;

/**
 * A node of a route that weights can be placed on.
 */
interface RoutingNode extends Vertex {
}
