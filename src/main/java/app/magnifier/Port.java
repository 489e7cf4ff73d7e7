package app.magnifier;

import java.awt.Graphics2D;

import app.geom.Point2;

/**
 * A port of a node. Its place is kept relative to the node, so it follows the node.
 */
public class Port {
  private static final PositionMapper MAPPER = new PositionMapper(null);

  private Flags owner;
  private Locatable location;
  private boolean selected;

  /**
   * Creates a port of the given node at the given absolute point.
   */
  public Port(Flags owner, double x, double y) {
    this.owner = owner;
    this.location = MAPPER.offsetPoint(owner, new Point2(x, y));
  }

  /** A port for another node at the same offset. */
  Port(Flags owner, Port other) {
    this.owner = owner;
    this.location = other.location;
  }

  public Flags getFlags() { return owner; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  /** The port's current absolute point. */
  public static Point2 getLocation(Port port) {
    return MAPPER.toPoint(port, port.location);
  }

  /** Whether the port paints as selected into the given graphics: its own selection. */
  static boolean isSelectedFor(Port port, Graphics2D gfx) {
    return port.isSelected();
  }

  public boolean contains(double x, double y) {
    Point2 p = getLocation(this);
    return Math.abs(x - p.x) <= Bend.HIT_RADIUS && Math.abs(y - p.y) <= Bend.HIT_RADIUS;
  }
}
