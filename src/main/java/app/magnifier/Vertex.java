package app.magnifier;

/**
 * Something a {@link Locatable} is placed relative to.
 */
interface Vertex {
}
