/*
 * Tests that named binding maps registered in the ContextRegistry shape how an edge realizer
 * (ClassResolver) is painted and hit-tested once attached by name. Each test builds a map from
 * bindings(), swaps in its own EdgePainter, EdgeHitTester or PathCalculator, registers it, and
 * attaches it to a realizer. The shared log records the order of callbacks, so each test checks
 * both the callbacks and the realizer's drawing and hit tests.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.graph.TreeNode;
import org.junit.Test;

public class ContextRegistryTest {
  /**
   * JUnit makes a new instance for each test, so every test starts with an empty log.
   */
  final List log = new ArrayList();

  /** An edge realizer that logs each contextChanged, on an edge with two bends. */
  ClassResolver edge() {
    GraphSelectionModel g = new GraphSelectionModel();
    TreeNode a = g.createNode(), b = g.createNode();
    g.getRealizer(a).setCenter(20, 20);
    g.getRealizer(b).setCenter(20, 150);
    ClassResolver r = new ClassResolver() {
      // Logs before calling super, so the log shows when the registry calls contextChanged.
      public void contextChanged() { log.add("changed"); super.contextChanged(); }
    };
    g.setRealizer(g.createEdge(a, b), r);
    r.createBend(150, 20);
    r.createBend(150, 150);
    return r;
  }

  Map bindings() {
    Map b = ClassResolver.getRegistry().createDefaultBindings();
    // A new evaluator is made on each call, so every registered map has its own logging
    // initializer.
    b.put(RouteEvaluator.class, new RouteEvaluator() { public void initialize(ClassResolver r) { log.add("init"); } });
    return b;
  }

  @Test
  public void thickContextPaintsAndHitTestsTheEdge() {
    ContextRegistry reg = ClassResolver.getRegistry();
    Map b = bindings();
    b.put(EdgePainter.class, new EdgePainter() {
      public void paintEdgeFill(GraphSelectionModel g, EdgeRealizer e, GeneralPath p, Graphics2D gfx, boolean s) {}
      public void paintEdgeOutline(GraphSelectionModel g, EdgeRealizer e, GeneralPath p, Graphics2D gfx, boolean s) {
        gfx.setColor(Color.BLACK);
        gfx.setStroke(new BasicStroke(9));
        gfx.draw(p);
      }
    });
    b.put(EdgeHitTester.class, new EdgeHitTester() {
      public boolean isHit(GraphSelectionModel g, EdgeRealizer e, GeneralPath p, double x, double y) {
        // A 16-wide stroke hits points up to 8 away from the path. For example, (80, 26) is 6
        // below the top segment y = 20, so it hits; (80, 80) is far from every segment, so it
        // misses.
        return new BasicStroke(16).createStrokedShape(p).contains(x, y);
      }
      public int getHitSegment(GraphSelectionModel g, EdgeRealizer e, GeneralPath p, double x, double y) { return -1; }
    });
    reg.register("thick", b);
    ClassResolver r = edge();
    // The check before attach shows that only the bound tester makes (80, 26) a hit.
    assertFalse(r.contains(80, 26));
    // Attaching first runs the evaluator's initialize and then contextChanged, in that order.
    reg.attach(r, "thick");
    assertEquals("init", log.get(0));
    assertEquals("changed", log.get(1));

    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    gfx.setColor(Color.WHITE);
    gfx.fillRect(0, 0, 200, 200);
    r.paint(gfx);
    // The path runs (20,20), (150,20), (150,150), (20,150). With the 9-wide stroke, each sample
    // point lies 3 from a segment, inside the 4.5 half-width.
    int[][] onPath = {{24, 23}, {80, 23}, {150, 17}, {153, 80}, {150, 153}, {80, 147}, {24, 147}};
    for (int[] p : onPath) assertEquals(Color.BLACK.getRGB(), img.getRGB(p[0], p[1]));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(80, 80));
    assertTrue(r.contains(80, 26));
    // (144, 80) lies 6 left of the x = 150 segment, within the tester's reach of 8.
    assertTrue(r.contains(144, 80));
    assertFalse(r.contains(80, 80));
  }

  @Test
  public void calculatedPathIsPaintedAndHitOutsideTheEndNodes() {
    ContextRegistry reg = ClassResolver.getRegistry();
    Map b = bindings();
    b.put(PathCalculator.class, new PathCalculator() {
      public GeneralPath calculatePath(ClassResolver r) {
        Point2D s = (Point2D) r.getPoints().get(0), t = (Point2D) r.getPoints().get(1);
        GeneralPath p = new GeneralPath();
        p.moveTo(s.getX(), s.getY());
        // The path makes an L: across at the source's y, then down at the target's x. Its corner
        // is (120, 20).
        p.lineTo(t.getX(), s.getY());
        p.lineTo(t.getX(), t.getY());
        return p;
      }
    });
    reg.register("L", b);
    // attached before it is set on an edge
    ClassResolver r = new ClassResolver();
    reg.attach(r, "L");
    GraphSelectionModel g = new GraphSelectionModel();
    TreeNode a = g.createNode(), c = g.createNode();
    g.getRealizer(a).setCenter(20, 20);
    g.getRealizer(c).setCenter(120, 120);
    g.setRealizer(g.createEdge(a, c), r);

    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    gfx.setColor(Color.WHITE);
    gfx.fillRect(0, 0, 200, 200);
    r.paint(gfx);
    // (120, 20) is the corner of the L, and (70, 70) lies inside the L, away from both legs.
    assertEquals(Color.BLACK.getRGB(), img.getRGB(120, 20));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(70, 70));
    assertTrue(r.contains(120, 20));
    assertTrue(r.contains(70, 21));
    assertFalse(r.contains(70, 70));
    // inside the end nodes the path is hidden
    assertFalse(r.contains(25, 20));
    assertFalse(r.contains(120, 110));
  }

  @Test
  public void registerAndAttachRules() {
    ContextRegistry reg = ClassResolver.getRegistry();
    Map first = bindings();
    reg.register("rules", first);
    assertTrue(reg.getNames().contains("rules"));
    ClassResolver r = edge();
    reg.attach(r, "rules");
    reg.attach(r, "rules");
    // The first attach logged init and changed. Attaching the same name again added nothing.
    assertEquals(2, log.size());
    // Attaching a name that was never registered throws.
    try { reg.attach(r, "nope"); fail(); } catch (IllegalArgumentException expected) {}

    Map b = bindings();
    b.remove(PathCalculator.class);
    // A map without PathCalculator or without BendHandler is rejected with a message naming the
    // missing type.
    try { reg.register("rules", b); fail(); } catch (IllegalArgumentException e) { assertEquals("Need PathCalculator instance!", e.getMessage()); }
    b = bindings();
    b.remove(BendHandler.class);
    try { reg.register("rules", b); fail(); } catch (IllegalArgumentException e) { assertEquals("Need BendHandler instance!", e.getMessage()); }
    // Both failed registrations left the first map's bindings in place.
    assertSame(first.get(PathCalculator.class), reg.lookup("rules", PathCalculator.class));

    // A type with no binding gives null, and so does any type under an unknown name.
    assertNull(reg.lookup("rules", String.class));
    assertNull(reg.lookup("nope", PathCalculator.class));
    reg.unregister("rules");
    assertFalse(reg.getNames().contains("rules"));
    assertNull(reg.lookup("rules", PathCalculator.class));
  }
}
