package app.magnifier;

/**
 * Routing context strategy: Handles routing results.
 */
public interface ResultHandler {
}
