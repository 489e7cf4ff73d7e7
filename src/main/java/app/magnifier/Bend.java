package app.magnifier;

/**
 * A bend point of an edge.
 */
public class Bend {
  /** Distance within which a point hits the bend. */
  static final double HIT_RADIUS = 3;

  private final double x;
  private final double y;
  private boolean selected;

  Bend(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  public boolean contains(double px, double py) {
    return Math.abs(px - x) <= HIT_RADIUS && Math.abs(py - y) <= HIT_RADIUS;
  }
}
