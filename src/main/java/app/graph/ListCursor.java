package app.graph;

/**
 * A cell of an {@link ObjectList}: holds one element and links to its neighbours.
 */
public final class ListCursor {
  Object value;
  ListCursor prev;
  ListCursor succ;

  ListCursor(Object value) {
    this.value = value;
  }

  public Object get() {
    return value;
  }

  /**
   * Returns the following cell, or null at the end of the list.
   */
  public ListCursor next() {
    return succ;
  }
}
