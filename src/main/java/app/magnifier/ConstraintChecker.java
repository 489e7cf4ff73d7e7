package app.magnifier;

/**
 * Routing context strategy: Checks route constraints.
 */
public interface ConstraintChecker {
}
