package app.magnifier;

/**
 * A bend point of an edge.
 */
public class Bend {
  /** Distance within which a point hits the bend. */
  static final double HIT_RADIUS = 3;

  private final EdgeRealizer owner;
  private double x;
  private double y;
  private boolean selected;

  Bend(EdgeRealizer owner, double x, double y) {
    this.owner = owner;
    this.x = x;
    this.y = y;
  }

  public EdgeRealizer getRealizer() { return owner; }
  public double getX() { return x; }
  public double getY() { return y; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public boolean contains(double px, double py) {
    return Math.abs(px - x) <= HIT_RADIUS && Math.abs(py - y) <= HIT_RADIUS;
  }
}
