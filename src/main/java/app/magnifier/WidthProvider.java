package app.magnifier;

/**
 * Routing context strategy: Provides widths.
 */
public interface WidthProvider {
}
