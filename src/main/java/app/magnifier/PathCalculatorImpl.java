package app.magnifier;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * The default path calculator: straight pieces from the source through the bends to the target.
 */
class PathCalculatorImpl implements qs {
  public GeneralPath calculatePath(ClassResolver resolver) {
    GeneralPath path = new GeneralPath();
    List points = resolver.getPoints();
    for (int i = 0; i < points.size(); i++) {
      Point2D p = (Point2D) points.get(i);
      if (i == 0) path.moveTo(p.getX(), p.getY()); else path.lineTo(p.getX(), p.getY());
    }
    return path;
  }
}
