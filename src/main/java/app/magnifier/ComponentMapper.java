package app.magnifier;

/**
 * Routing context strategy: Maps route components.
 */
public interface ComponentMapper {
}
