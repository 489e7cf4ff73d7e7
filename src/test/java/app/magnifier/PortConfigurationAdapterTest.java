/*
 * Checks that PortConfigurationAdapter paints, hit-tests and intersects a port through strategy
 * objects looked up in its mode map by interface class, always at the port's current position.
 * adapter() supplies a 6x6 circle painter, a contains test and an intersection that uses the
 * bounds. pixel paints onto a fresh transparent 200x200 image and reads back one pixel. The last
 * test shows that the constructor puts a DefaultBO entry into the given map, and that calls whose
 * strategy is missing throw IllegalStateException.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import C.K.BO;
import C.K.BY;
import C.K.Configurator;
import C.K.gK;
import C.K.rg;

public class PortConfigurationAdapterTest {
  private final Flags node = new Flags();
  /**
   * The port sits at (110, 120) while the node is at its starting place.
   */
  private final Port port = node.addPort(110, 120);

  private static Ellipse2D ellipse(Flags r) {
    return new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  /** A 6x6 round port, red when selected; intersections by its bounds. */
  private static PortConfigurationAdapter adapter() {
    Map mode = new HashMap();
    mode.put(Configurator.class, (Configurator) r -> r.setSize(6, 6));
    mode.put(BY.class, (BY) (r, g) -> {
      // Red only when the realizer reports selected, which the second test shows needs both the
      // adapter and the port to be selected.
      g.setColor(r.isSelected() ? Color.RED : r.getFillColor());
      g.fill(ellipse(r));
    });
    mode.put(rg.class, (rg) (r, x, y) -> ellipse(r).contains(x, y));
    // Intersection is computed by a Flags copied from the port's realizer, so it follows the
    // bounds rather than the circle.
    mode.put(gK.class, (gK) (r, x1, y1, x2, y2, p) -> new Flags(r).findIntersection(x1, y1, x2, y2, p));
    PortConfigurationAdapter a = new PortConfigurationAdapter(mode);
    a.setFillColor(Color.BLUE);
    return a;
  }

  private static int pixel(PortConfigurationAdapter a, Port port, int x, int y) {
    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    a.paint(port, g);
    g.dispose();
    return img.getRGB(x, y);
  }

  @Test
  public void paintsAndHitTestsThePortWhereItIs() {
    PortConfigurationAdapter a = adapter();
    assertEquals(Color.BLUE.getRGB(), pixel(a, port, 110, 120));
    // Moving the node by (-50, -50) moves the port with it, from (110, 120) to (60, 70).
    node.setLocation(-50, -50);
    assertEquals(Color.BLUE.getRGB(), pixel(a, port, 60, 70));
    // 0 is a fully transparent pixel: nothing is painted at the old place.
    assertEquals(0, pixel(a, port, 110, 120));
    assertTrue(a.contains(port, 60, 70));
    assertFalse(a.contains(port, 110, 120));
    // The circle centred at (60, 70) with radius 3 spans 57..63 and 67..73; (57.5, 67.5) lies
    // about 3.54 from the centre.
    assertFalse(a.contains(port, 57.5, 67.5)); // a corner of the bounds, outside the circle
    Point2D p = new Point2D.Double();
    assertTrue(a.intersects(port, 40, 70, 80, 70, p));
    // The line y = 70 coming from x = 40 first meets the bounds at their left edge, x = 57.
    assertEquals(new Point2D.Double(57, 70), p);
  }

  @Test
  public void selectedOnlyWhenAdapterAndPortAre() {
    PortConfigurationAdapter a = adapter();
    // Selecting the adapter alone leaves the port blue.
    a.setSelected(true);
    assertEquals(Color.BLUE.getRGB(), pixel(a, port, 110, 120));
    port.setSelected(true);
    assertEquals(Color.RED.getRGB(), pixel(a, port, 110, 120));
    a.setSelected(false);
    assertEquals(Color.BLUE.getRGB(), pixel(a, port, 110, 120));
  }

  @Test
  public void strategiesMissingFromTheModeDisableTheirCalls() {
    Map empty = new HashMap();
    PortConfigurationAdapter a = new PortConfigurationAdapter(empty);
    // The constructor stores a DefaultBO under BO.class in the map it was given.
    assertTrue(empty.get(BO.class) instanceof DefaultBO);
    a.setFillColor(Color.RED);
    // Fill colour belongs to each adapter: setting red on one leaves a new adapter blue.
    assertEquals(Color.BLUE, adapter().getFillColor());
    assertEquals(Color.RED, a.getFillColor());
    try {
      a.paint(port, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      a.contains(port, 110, 120);
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      a.intersects(port, 0, 0, 200, 200, new Point2D.Double());
      fail();
    } catch (IllegalStateException expected) {
    }
  }
}
