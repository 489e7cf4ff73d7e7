package app.magnifier;

/**
 * Routing context strategy: Handles route penalties.
 */
public interface PenaltyHandler {
}
