package app.magnifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import app.graph.Edge;

/**
 * The realizer of an edge: its bends and labels, and its path from the source node's centre
 * through the bends to the target node's centre.
 */
public class EdgeRealizer {
  /** Distance within which a point hits the path. */
  static final double HIT_TOLERANCE = 3;

  private final List bends = new ArrayList();
  private final List labels = new ArrayList();
  private Color lineColor = Color.BLACK;
  private boolean selected;
  GraphSelectionModel graph;
  Edge edge;

  public EdgeRealizer() {
  }

  /** Copies bends, labels and colour of the given realizer. */
  public EdgeRealizer(EdgeRealizer other) {
    lineColor = other.lineColor;
    for (int i = 0; i < other.bendCount(); i++) createBend(other.getBend(i).getX(), other.getBend(i).getY());
    for (int i = 0; i < other.labelCount(); i++) addLabel(new EdgeLabel(other.getLabel(i).getText()));
  }

  public EdgeRealizer createCopy(EdgeRealizer clone) {
    return new EdgeRealizer(clone);
  }

  public Color getLineColor() { return lineColor; }
  public void setLineColor(Color c) { lineColor = c; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  public Bend createBend(double x, double y) {
    Bend b = new Bend(x, y);
    bends.add(b);
    return b;
  }

  public int bendCount() { return bends.size(); }
  public Bend getBend(int i) { return (Bend) bends.get(i); }

  public void addLabel(EdgeLabel label) {
    label.owner = this;
    labels.add(label);
  }

  public int labelCount() { return labels.size(); }
  public EdgeLabel getLabel(int i) { return (EdgeLabel) labels.get(i); }

  /** Source centre, bends, target centre. */
  public List getPoints() {
    List points = new ArrayList();
    Flags s = graph.getRealizer(edge.source());
    Flags t = graph.getRealizer(edge.target());
    points.add(new Point2D.Double(s.getCenterX(), s.getCenterY()));
    for (int i = 0; i < bendCount(); i++) points.add(new Point2D.Double(getBend(i).getX(), getBend(i).getY()));
    points.add(new Point2D.Double(t.getCenterX(), t.getCenterY()));
    return points;
  }

  /** Straight pieces through the points. */
  public GeneralPath getPath() {
    return straightPath();
  }

  /** Straight pieces through the points, also where a subclass paints another path. */
  final GeneralPath straightPath() {
    GeneralPath path = new GeneralPath();
    List points = getPoints();
    for (int i = 0; i < points.size(); i++) {
      Point2D p = (Point2D) points.get(i);
      if (i == 0) path.moveTo(p.getX(), p.getY()); else path.lineTo(p.getX(), p.getY());
    }
    return path;
  }

  /** Strokes the path, selected edges wider, then the labels. */
  public void paint(Graphics2D g) {
    g.setColor(lineColor);
    g.setStroke(new BasicStroke(selected ? 3 : 1));
    g.draw(getPath());
    for (int i = 0; i < labelCount(); i++) getLabel(i).paint(g);
  }

  /**
   * Whether the point lies within the hit tolerance of a piece of the painted path; a point inside
   * the source or target node, which hides the path there, is no hit.
   */
  public boolean contains(double x, double y) {
    if (graph.getRealizer(edge.source()).contains(x, y) || graph.getRealizer(edge.target()).contains(x, y)) return false;
    double[] c = new double[6];
    double lastX = 0, lastY = 0;
    for (PathIterator it = getPath().getPathIterator(null, 1); !it.isDone(); it.next()) {
      int type = it.currentSegment(c);
      if (type == PathIterator.SEG_LINETO && Line2D.ptSegDist(lastX, lastY, c[0], c[1], x, y) <= HIT_TOLERANCE) return true;
      lastX = c[0];
      lastY = c[1];
    }
    return false;
  }
}
