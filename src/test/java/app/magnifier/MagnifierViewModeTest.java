package app.magnifier;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import app.graph.TreeNode;

public class MagnifierViewModeTest {
  private static final int RED = Color.RED.getRGB();
  private static final int BLUE = Color.BLUE.getRGB();
  private static final int WHITE = Color.WHITE.getRGB();

  /** A 400 by 400 view centred on a red node at the origin, a blue one at (70, 70). */
  private static ViewContainer view() {
    GraphSelectionModel graph = new GraphSelectionModel();
    Color[] colors = {Color.RED, Color.BLUE};
    for (int i = 0; i < 2; i++) {
      TreeNode n = graph.createNode();
      graph.getRealizer(n).setSize(40, 40);
      graph.getRealizer(n).setCenter(i * 70, i * 70);
      graph.getRealizer(n).setFillColor(colors[i]);
    }
    ViewContainer view = new ViewContainer(graph);
    view.setSize(400, 400);
    return view;
  }

  /** Paints twice: the lens draws on every second paint, the first only re-adds it. */
  private static BufferedImage shot(ViewContainer view) {
    BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    view.paint(g);
    view.paint(g);
    g.dispose();
    return img;
  }

  /** Installs the mode and moves the mouse to the view's centre, over the red node. */
  private static void install(ViewContainer view, double zoom) {
    MagnifierViewMode mode = new MagnifierViewMode();
    view.addViewMode(mode);
    mode.setZoom(zoom);
    move(view, 200);
  }

  private static void move(ViewContainer view, int y) {
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, 200, y, 0, false));
  }

  /** Pixels farther than d from the lens centre (nearer, when inside) equal the plain picture. */
  private static void assertSame(BufferedImage plain, BufferedImage lens, boolean inside, int d) {
    for (int x = 0; x < 400; x++) {
      for (int y = 0; y < 400; y++) {
        int sq = (x - 200) * (x - 200) + (y - 200) * (y - 200);
        if (inside ? sq < d * d : sq > d * d) {
          assertEquals(x + "," + y, plain.getRGB(x, y), lens.getRGB(x, y));
        }
      }
    }
  }

  @Test
  public void lensMagnifiesTheNodeUnderTheMouse() {
    BufferedImage plain = shot(view());
    assertEquals(WHITE, plain.getRGB(165, 200));
    for (int i = 0; i < 2; i++) {
      ViewContainer view = view();
      if (i == 1) view.putClientProperty("MagnifierViewMode.noDoubleBuffering", Boolean.TRUE);
      install(view, 2.0);
      BufferedImage lens = shot(view);
      // the red node, 40 wide, fills 80 pixels around the centre
      assertEquals(RED, lens.getRGB(165, 200));
      assertEquals(RED, lens.getRGB(235, 200));
      // the blue node's corner lies in the lens square but outside the circle; its inner corner
      // is covered by the lens, whose magnified blue node lies outside the circle
      assertEquals(BLUE, lens.getRGB(285, 285));
      assertEquals(BLUE, plain.getRGB(255, 255));
      assertEquals(WHITE, lens.getRGB(255, 255));
      assertSame(plain, lens, false, 102);
      // moved up, the lens shows empty paper, no trace of the red node
      move(view, 100);
      assertEquals(WHITE, shot(view).getRGB(200, 100));
    }
  }

  @Test
  public void zoomOneDrawsOnlyTheOutline() {
    ViewContainer view = view();
    BufferedImage plain = shot(view);
    // drawn straight onto the canvas, content would show 10 pixels lower
    view.putClientProperty("MagnifierViewMode.noDoubleBuffering", Boolean.TRUE);
    install(view, 1.0);
    BufferedImage lens = shot(view);
    assertSame(plain, lens, true, 98);
    assertSame(plain, lens, false, 102);
    assertEquals(Color.BLACK.getRGB(), lens.getRGB(200, 100));
  }
}
