package app.magnifier;

/**
 * Routing context strategy: Handles the bends of an edge.
 */
public interface BendHandler {
}
