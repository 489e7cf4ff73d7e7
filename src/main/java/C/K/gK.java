package C.K;

import java.awt.geom.Point2D;

import app.magnifier.SettingsPainter;

/**
 * Intersection test strategy of a realizer configuration.
 */
public interface gK {

  /**
   * Finds where the segment from (<code>x1</code>, <code>y1</code>) to (<code>x2</code>,
   * <code>y2</code>) crosses the given realizer.
   *
   * @param result receives the intersection point.
   * @return whether an intersection point was found.
   */
  boolean findIntersection(SettingsPainter realizer, double x1, double y1, double x2, double y2, Point2D result);
}
