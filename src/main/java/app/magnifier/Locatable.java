package app.magnifier;

/**
 * A place kept relative to a {@link Vertex}.
 */
interface Locatable {
  Vertex getVertex();
}
