package app.magnifier;

/**
 * Routing context strategy: Calculates route scores.
 */
public interface ScoreCalculator {
}
