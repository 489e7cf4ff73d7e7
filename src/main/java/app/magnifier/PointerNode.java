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
  
  PointerNode( Flags footprint ) {
    super( footprint );
  }

  public Flags createCopy(Flags clone) {
    return new PointerNode(clone);
  }

  /**
   * A point inside the node reports the node center instead of the exact location. Otherwise the
   * superclass decides.
   */
  public boolean findIntersection(
      double clipX,
      double clipY,
      double clipWidth,
      double clipHeight,
      Point2D clickLocation)
  {
    boolean intersects = contains( clipX, clipY );
    if ( intersects ) {
      clickLocation.setLocation( getCenterX(), getCenterY() );
    } else {
      intersects = super.findIntersection(
          clipX,
          clipY,
          clipWidth,
          clipHeight,
          clickLocation);
    }
    return intersects;
  }

  protected void paintNode(Graphics2D crtx) {}

}
