package app.magnifier;

/**
 * Routing context strategy: Provides the shape of an edge.
 */
public interface ShapeProvider {
}
