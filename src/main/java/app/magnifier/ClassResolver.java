package app.magnifier;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * An edge realizer configured by a routing context: its path comes from the context's path
 * calculator, and it paints and hit-tests through the context's EdgePainter and EdgeHitTester
 * when the context has them.
 */
public class ClassResolver extends EdgeRealizer {
  private static final ContextRegistry REGISTRY = new ContextRegistry(null);

  private RouteContext context = REGISTRY.getDefaultContext();

  public ClassResolver() {
  }

  /** Copies the given realizer; a ClassResolver's context is kept. */
  public ClassResolver(EdgeRealizer other) {
    super(other);
    if (other instanceof ClassResolver) context = ((ClassResolver) other).context;
  }

  public EdgeRealizer createCopy(EdgeRealizer clone) {
    return new ClassResolver(clone);
  }

  /** Returns the one registry of routing contexts. */
  public static ContextRegistry getRegistry() {
    return REGISTRY;
  }

  static RouteContext getContext(ClassResolver resolver) {
    return resolver.context;
  }

  static void setContext(ClassResolver resolver, RouteContext context) {
    resolver.context = context;
  }

  /** Shows the change: repaints the views of its graph, if it has one. */
  public void contextChanged() {
    if (graph != null) graph.notifyChanges();
  }

  /** The path as the context's path calculator gives it, worked out anew so it follows moved nodes. */
  public GeneralPath getPath() {
    return context.pathCalculator.calculatePath(this);
  }

  public void paint(Graphics2D g) {
    EdgePainter painter = context.edgePainter;
    if (painter == null) {
      super.paint(g);
      return;
    }
    GeneralPath p = getPath();
    painter.paintEdgeFill(graph, this, p, g, isSelected());
    painter.paintEdgeOutline(graph, this, p, g, isSelected());
    for (int i = 0; i < labelCount(); i++) getLabel(i).paint(g);
  }

  public boolean contains(double x, double y) {
    EdgeHitTester tester = context.edgeHitTester;
    if (tester == null) return super.contains(x, y);
    return tester.isHit(graph, this, getPath(), x, y);
  }
}
