package app.magnifier;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import app.graph.EdgeCollection;
import app.graph.NodeIterator;

/**
 * A component that shows a graph at a zoom around a centre point, with drawables above it.
 */
public class ViewContainer extends JComponent {
  private GraphSelectionModel graph;
  private double zoom = 1.0;
  private double centerX;
  private double centerY;
  private final List drawables = new ArrayList();

  public ViewContainer() {
  }

  public ViewContainer(GraphSelectionModel graph) {
    setGraph(graph);
  }

  public GraphSelectionModel getGraph() {
    return graph;
  }

  /** Shows the given graph and registers this view with it. */
  public void setGraph(GraphSelectionModel graph) {
    if (this.graph != null) this.graph.removeView(this);
    this.graph = graph;
    graph.registerView(this);
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
    repaint();
  }

  /** Puts the given world point at the component's centre. */
  public void setCenter(double x, double y) {
    centerX = x;
    centerY = y;
    repaint();
  }

  public void addDrawable(Drawable d) {
    drawables.add(d);
    repaint();
  }

  /** Removes one occurrence of the drawable. */
  public void removeDrawable(Drawable d) {
    drawables.remove(d);
    repaint();
  }

  public Collection getDrawables() {
    return drawables;
  }

  /** Installs the mode: it receives this view's mouse events. */
  public void addViewMode(InteractionMode mode) {
    mode.activate(this);
  }

  public double toWorldX(int x) {
    return (x - getWidth() / 2.0) / zoom + centerX;
  }

  public double toWorldY(int y) {
    return (y - getHeight() / 2.0) / zoom + centerY;
  }

  public int toViewX(double x) {
    return (int) Math.round((x - centerX) * zoom + getWidth() / 2.0);
  }

  public int toViewY(double y) {
    return (int) Math.round((y - centerY) * zoom + getHeight() / 2.0);
  }

  /** Shows the popup with its corner at the given world point. */
  public void showPopup(JPopupMenu popup, double x, double y) {
    popup.show(this, toViewX(x), toViewY(y));
  }

  protected void paintComponent(Graphics g) {
    paintContent((Graphics2D) g);
  }

  /**
   * Fills the view's area white, then paints edges, nodes and drawables under the view transform.
   * The fill keeps a lens drawn through this view from showing the canvas or an earlier picture.
   */
  public void paintContent(Graphics2D g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    AffineTransform old = g.getTransform();
    g.translate(getWidth() / 2.0, getHeight() / 2.0);
    g.scale(zoom, zoom);
    g.translate(-centerX, -centerY);
    if (graph != null) {
      for (EdgeCollection ec = graph.edges(); ec.ok(); ec.next()) graph.getRealizer(ec.current()).paint(g);
      for (NodeIterator it = graph.nodes(); it.ok(); it.next()) graph.getRealizer(it.current()).paint(g);
    }
    Object[] d = drawables.toArray();
    for (int i = 0; i < d.length; i++) ((Drawable) d[i]).paint(g);
    g.setTransform(old);
  }
}
