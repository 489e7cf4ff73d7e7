package app.magnifier;

/**
 * Empty marker type: an unused enclosing instance.
 */
final class TreeBuilder {
}
