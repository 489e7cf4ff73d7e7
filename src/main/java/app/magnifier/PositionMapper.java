/*
 * Stores locations as offsets and turns them back into points by adding the offset to a port's
 * origin.
 */
package app.magnifier;

import app.geom.Point2;

final class PositionMapper implements Vertex {
   private PositionMapper() {}

   public Locatable connect(Point2 a, Point2 b) { return new OffsetLocation(this, a, b); }
   public Locatable offsetPoint(Flags o, Point2 p) {
      // The offset is the point minus the origin; for example, point (5,7) with origin (2,3) gives
      // (3,4).
      Point2 d = new Point2(p.getX() - o.getX(), p.getY() - o.getY());
      return new OffsetLocation(this, d, d);
   }
   public Point2 toPoint(Port p, Locatable l) {
      OffsetLocation n = (OffsetLocation) l;
      Flags o = p.getFlags();
      return new Point2(o.getX() + n.offsetX, o.getY() + n.offsetY);
   }

   // lets callers outside this class reach the private constructor
   PositionMapper(AccessTag tag) { this(); }
}
