/*
 * Registers named configurations in the shared RealizerConfigs from SettingsPainter, then checks
 * how applying them to a SettingsPainter changes its painting, hit-testing and size. The tests
 * also cover lookup and unregister rules. Each configuration is a map from strategy interface to
 * implementation, made with createMap and registered under a name. "round" paints and hit-tests a
 * blue ellipse over the bounds. "square" only resizes to 50x20 and counts its runs in configured.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import org.junit.Test;

import C.K.BY;
import C.K.Configurator;
import C.K.rg;

public class RealizerConfigsTest {
  /**
   * Obtained from a static getter; each test registers its own entries before using it.
   */
  private final RealizerConfigs configs = SettingsPainter.getRealizerConfigs();
  private int configured;

  private static int pixel(Flags r, int x, int y) {
    BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    r.paint(g);
    g.dispose();
    return img.getRGB(x, y);
  }

  private void register() {
    Map round = configs.createMap();
    round.put(BY.class, (BY) (r, g) -> {
      g.setColor(Color.BLUE);
      g.fill(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
    });
    round.put(rg.class, (rg) (r, x, y) ->
        new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()).contains(x, y));
    configs.register("round", round);
    Map square = configs.createMap();
    // configured counts the Configurator's runs and starts at 0 in each test instance.
    square.put(Configurator.class, (Configurator) r -> { configured++; r.setSize(50, 20); });
    configs.register("square", square);
  }

  @Test
  public void appliedConfigurationsPaintTestAndConfigure() {
    register();
    GraphSelectionModel graph = new GraphSelectionModel();
    SettingsPainter node = new SettingsPainter();
    graph.setRealizer(graph.createNode(), node);
    configs.apply(node, "round");
    // (15, 15) lies inside the ellipse and (1, 1) is in a corner outside it, where the image stays
    // transparent.
    assertEquals(Color.BLUE.getRGB(), pixel(node, 15, 15));
    assertEquals(0, pixel(node, 1, 1));
    assertTrue(node.contains(15, 15));
    assertFalse(node.contains(1, 1));

    configs.apply(node, "square");
    // Applying "square" ran its Configurator once.
    assertEquals(1, configured);
    assertEquals(50, node.getWidth(), 0);
    assertEquals(20, node.getHeight(), 0);
    // "square" has no painter or contains test: the plain realizer's bounds answer
    assertTrue(node.contains(1, 1));
    // The plain fill colour is painted where the ellipse left the corner empty.
    assertEquals(node.getFillColor().getRGB(), pixel(node, 1, 1));
  }

  @Test
  public void lookupApplyAndUnregisterRules() {
    register();
    assertTrue(configs.getConfigNames().contains("round"));
    assertTrue(configs.getConfigNames().contains("square"));
    assertNotNull(configs.lookup("round", BY.class));
    // A name and a class missing from the map each give null rather than an error.
    assertNull(configs.lookup("round", Configurator.class));
    assertNull(configs.lookup("round", String.class));
    assertNull(configs.lookup("nothing", BY.class));

    SettingsPainter node = new SettingsPainter();
    configs.apply(node, "square");
    node.setSize(5, 5);
    configs.apply(node, "square");
    // Applying the same name again to the node doesn't rerun the Configurator, so the 5x5 size set
    // in between survives.
    assertEquals(1, configured);
    assertEquals(5, node.getWidth(), 0);

    configs.unregister("square");
    assertFalse(configs.getConfigNames().contains("square"));
    try {
      configs.apply(node, "square");
      fail();
    } catch (IllegalArgumentException e) {
      // An unknown name fails with a message that quotes it.
      assertTrue(e.getMessage().contains("\"square\""));
    }
  }
}
