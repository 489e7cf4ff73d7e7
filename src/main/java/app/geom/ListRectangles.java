package app.geom;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers; a rectangle with negative width or height is empty.
 */
public final class ListRectangles {
  private ListRectangles() {
  }

  /**
   * Stores the union of a and b in dest, which may be one of them; an empty operand is ignored.
   */
  public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
    boolean emptyA = a.getWidth() < 0 || a.getHeight() < 0;
    boolean emptyB = b.getWidth() < 0 || b.getHeight() < 0;
    if (emptyA) {
      dest.setRect(b);
    } else if (emptyB) {
      dest.setRect(a);
    } else {
      double x = Math.min(a.getX(), b.getX());
      double y = Math.min(a.getY(), b.getY());
      double maxX = Math.max(a.getMaxX(), b.getMaxX());
      double maxY = Math.max(a.getMaxY(), b.getMaxY());
      dest.setRect(x, y, maxX - x, maxY - y);
    }
  }
}
