package app.magnifier;

import app.geom.Point2;

/**
 * A place stored as an offset; {@link PositionMapper} turns it into a point and back.
 */
final class OffsetLocation implements Locatable {
  private final Vertex vertex;
  final double offsetX;
  final double offsetY;

  /**
   * The offset is taken from the first point; the second only marks the far end.
   */
  OffsetLocation(Vertex vertex, Point2 offset, Point2 end) {
    this.vertex = vertex;
    this.offsetX = offset.getX();
    this.offsetY = offset.getY();
  }

  public Vertex getVertex() {
    return vertex;
  }
}
