package app.magnifier;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A node that paints nothing and reports its center as the intersection
 * point when the given point lies inside it.
 */
final class PointerNode extends Flags{
  /**
   * A node that paints nothing and reports its center as the hit point.
   */
  PointerNode() {
  }
  
  PointerNode( Flags other ) {
    super( other );
  }

  public Flags createCopy(Flags clone) {
    return new PointerNode(clone);
  }

  /**
   * A point inside the node reports the node center instead of the exact location. Otherwise the
   * superclass decides.
   */
  public boolean findIntersection(
      double x1,
      double y1,
      double x2,
      double y2,
      Point2D result)
  {
    boolean intersects = contains( x1, y1 );
    if ( intersects ) {
      result.setLocation( getCenterX(), getCenterY() );
    } else {
      intersects = super.findIntersection(
          x1,
          y1,
          x2,
          y2,
          result);
    }
    return intersects;
  }

  protected void paintNode(Graphics2D g) {}

}
