package app.magnifier;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * A label of an edge, placed relative to the middle of the edge's path.
 */
public class EdgeLabel extends EdgeLabelItem {
  EdgeRealizer owner;

  public EdgeLabel(String text) {
    super(text);
  }

  /** The middle of the middle piece of the path. */
  protected Point2D getAnchor() {
    List points = owner.getPoints();
    int i = (points.size() - 1) / 2;
    Point2D a = (Point2D) points.get(i);
    Point2D b = (Point2D) points.get(i + 1);
    return new Point2D.Double((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
  }
}
