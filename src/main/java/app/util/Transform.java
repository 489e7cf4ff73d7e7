package app.util;

/**
 * Maps a value to another.
 */
public abstract class Transform {
  public abstract Object get(Object value);
}
