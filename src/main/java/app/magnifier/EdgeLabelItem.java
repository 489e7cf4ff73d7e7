package app.magnifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A text label placed at an offset from its owner's anchor point; base of node and edge labels.
 */
public abstract class EdgeLabelItem {
  private String text;
  private double offsetX;
  private double offsetY;
  private boolean selected;

  protected EdgeLabelItem(String text) {
    this.text = text;
  }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  /** Moves the label's centre away from the anchor point. */
  public void setOffset(double dx, double dy) {
    offsetX = dx;
    offsetY = dy;
  }

  /** The point the label is placed relative to. */
  protected abstract Point2D getAnchor();

  /** The label's box: six units per character plus a margin, centred at anchor plus offset. */
  public Rectangle2D getBounds() {
    Point2D a = getAnchor();
    double w = 6 * text.length() + 4;
    double h = 14;
    return new Rectangle2D.Double(a.getX() + offsetX - w / 2, a.getY() + offsetY - h / 2, w, h);
  }

  public boolean contains(double x, double y) {
    return getBounds().contains(x, y);
  }

  public void paint(Graphics2D g) {
    Rectangle2D b = getBounds();
    g.setColor(Color.BLACK);
    g.drawString(text, (float) b.getX() + 2, (float) b.getMaxY() - 3);
    if (selected) g.draw(b);
  }
}
