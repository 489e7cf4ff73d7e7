package app.magnifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import app.geom.Point2;

/**
 * The realizer of a node: its bounds, colours, line style, selection, labels and ports, and how it
 * paints and hit-tests. The static flags are guards that stay false.
 */
public class Flags {
  static boolean enabled;
  static boolean controlFlag;
  static boolean shortCircuit;

  private double x;
  private double y;
  private double width = 30;
  private double height = 30;
  private Color fillColor = new Color(255, 204, 0);
  private Color lineColor = Color.BLACK;
  private Color textColor = Color.BLACK;
  private Style style = Style.LINE_1;
  private boolean selected;
  private final List items = new ArrayList();
  private final List ports = new ArrayList();
  GraphSelectionModel graph;

  public Flags() {
  }

  /**
   * Copies bounds, colours, style, labels and ports of the given realizer.
   */
  public Flags(Flags other) {
    x = other.x;
    y = other.y;
    width = other.width;
    height = other.height;
    fillColor = other.fillColor;
    lineColor = other.lineColor;
    textColor = other.textColor;
    style = other.style;
    for (int i = 0; i < other.getItemCount(); i++) {
      NodeLabel label = other.getItem(i);
      NodeLabel copy = new NodeLabel(label.getText());
      copy.setOffset(label.getBounds().getCenterX() - other.getCenterX(),
          label.getBounds().getCenterY() - other.getCenterY());
      addItem(copy);
    }
    for (int i = 0; i < other.getPortCount(); i++) ports.add(new Port(this, other.getPort(i)));
  }

  public Flags createCopy(Flags clone) {
    return new Flags(clone);
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public double getCenterX() { return x + width / 2; }
  public double getCenterY() { return y + height / 2; }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Centres the realizer on the given point, as ports are painted around their point. */
  public void setLocation(Point2 p) {
    setCenter(p.x, p.y);
  }

  public void setCenter(double cx, double cy) {
    setLocation(cx - width / 2, cy - height / 2);
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public Color getFillColor() { return fillColor; }
  public void setFillColor(Color c) { fillColor = c; }
  public Color getLineColor() { return lineColor; }
  public void setLineColor(Color c) { lineColor = c; }
  public Color getTextColor() { return textColor; }
  public void setTextColor(Color c) { textColor = c; }
  public Style getStyle() { return style; }
  public void setStyle(Style s) { style = s; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  /** Labels are this realizer's items. */
  public int getItemCount() { return items.size(); }
  public NodeLabel getItem(int i) { return (NodeLabel) items.get(i); }

  public void addItem(NodeLabel label) {
    label.owner = this;
    items.add(label);
  }

  public void removeItem(NodeLabel label) {
    items.remove(label);
  }

  public int getPortCount() { return ports.size(); }
  public Port getPort(int i) { return (Port) ports.get(i); }

  /** Adds a port at the given absolute point. */
  public Port addPort(double px, double py) {
    Port p = new Port(this, px, py);
    ports.add(p);
    return p;
  }

  public Rectangle2D getBoundingBox() {
    return new Rectangle2D.Double(x, y, width, height);
  }

  /** Paints the node, then its ports and labels. */
  public void paint(Graphics2D g) {
    paintNode(g);
    for (int i = 0; i < getPortCount(); i++) {
      Point2 c = Port.getLocation(getPort(i));
      g.setColor(lineColor == null ? Color.BLACK : lineColor);
      g.fill(new Rectangle2D.Double(c.x - 2, c.y - 2, 4, 4));
    }
    for (int i = 0; i < getItemCount(); i++) getItem(i).paint(g);
  }

  /** Fills and outlines the bounds; selected nodes get a wider outline. */
  protected void paintNode(Graphics2D g) {
    Rectangle2D r = getBoundingBox();
    if (fillColor != null) {
      g.setColor(fillColor);
      g.fill(r);
    }
    if (lineColor != null) {
      g.setColor(lineColor);
      g.setStroke(selected ? new BasicStroke(style.getLineWidth() + 2) : style);
      g.draw(r);
    }
  }

  public boolean contains(double px, double py) {
    return px >= x && px <= x + width && py >= y && py <= y + height;
  }

  /**
   * Finds where the segment from (x1, y1) to (x2, y2) crosses the bounds' border: the exit point
   * when it starts inside, else the entry point.
   */
  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    double t0 = 0;
    double t1 = 1;
    double dx = x2 - x1;
    double dy = y2 - y1;
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {x1 - x, x + width - x1, y1 - y, y + height - y1};
    for (int i = 0; i < 4; i++) {
      if (p[i] == 0) {
        if (q[i] < 0) return false;
      } else {
        double t = q[i] / p[i];
        if (p[i] < 0) t0 = Math.max(t0, t);
        else t1 = Math.min(t1, t);
      }
    }
    if (t0 > t1) return false;
    double t = contains(x1, y1) ? t1 : t0;
    if (t == 1 && contains(x2, y2)) return false;
    result.setLocation(x1 + t * dx, y1 + t * dy);
    return true;
  }

  /** Repaints the views of this realizer's graph. */
  public void repaint() {
    if (graph != null) graph.notifyChanges();
  }
}
