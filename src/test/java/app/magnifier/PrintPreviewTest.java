/*
 * Opens a PrintPreview for a two-page Printable of a view holding one node, paints the preview
 * panel into an image, checks both pages, then clicks Print. ImagePrinterJob records the pages it
 * renders and the thread that asked for its dialog. The test waits for that thread, checks that it
 * is not the event thread, joins it, and flushes the event queue before judging the outcome. A
 * confirmed dialog prints both pages and disposes the preview; a cancelled one prints nothing and
 * leaves the preview visible.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PrintPreviewTest {
  private final GraphSelectionModel graph = new GraphSelectionModel();
  private PrintPreview preview;
  private Thread edt;

  /** Shows a preview of two pages of a view with one node, at (122, 112) and 100 lower, and clicks Print. */
  private ImagePrinterJob print(boolean confirm) throws Exception {
    Flags node = graph.getRealizer(graph.createNode());
    node.setLocation(20, 20);
    node.setSize(60, 40);
    ViewContainer view = new ViewContainer(graph);
    Printable content = (g, f, i) -> {
      // Pages 0 and 1 exist; index 2 ends printing.
      if (i > 1) return Printable.NO_SUCH_PAGE;
      // The default PageFormat has one-inch (72-point) margins, so the 60x40 node at (20, 20) is
      // centred at (20 + 30 + 72, 20 + 20 + 72) = (122, 112) on page 0 and 100 lower on page 1.
      g.translate((int) f.getImageableX(), (int) f.getImageableY() + 100 * i);
      view.paintContent((Graphics2D) g);
      return Printable.PAGE_EXISTS;
    };
    ImagePrinterJob job = new ImagePrinterJob(confirm);
    SwingUtilities.invokeAndWait(() -> {
      preview = new PrintPreview(content, job, new PageFormat());
      preview.setVisible(true);
    });
    // Tall enough for two 612x792 Letter pages stacked with PreviewPanel.GAP between them.
    BufferedImage shown = new BufferedImage(612, 2 * 792 + PreviewPanel.GAP, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      ((JScrollPane) preview.getContentPane().getComponent(1)).getViewport().getView()
          .paint(shown.createGraphics());
      // Records the event thread so the dialog's thread can be compared with it.
      edt = Thread.currentThread();
      ((JButton) preview.getContentPane().getComponent(0)).doClick();
    });
    assertPage(shown, 0);
    // The second page starts 792 + GAP pixels down.
    assertPage(shown.getSubimage(0, 792 + PreviewPanel.GAP, 612, 792), 100);
    while (job.dialogThread == null) Thread.sleep(10);
    assertNotSame(edt, job.dialogThread);
    job.dialogThread.join();
    // Flushes anything the print thread queued on the event thread, such as closing the preview.
    SwingUtilities.invokeAndWait(() -> { });
    return job;
  }

  private void assertPage(BufferedImage page, int dy) {
    assertEquals(node().getFillColor().getRGB(), page.getRGB(122, 112 + dy));
    // -1 is opaque white: on each page the other page's node position must be blank.
    assertEquals(-1, page.getRGB(122, 212 - dy));
    assertEquals(-1, page.getRGB(10, 10));
  }

  private Flags node() {
    // The one node made in print.
    return graph.getRealizer(graph.nodes().current());
  }

  @Test(timeout = 20000)
  public void printsThePreviewedPageAndCloses() throws Exception {
    ImagePrinterJob job = print(true);
    assertEquals(2, job.pages.size());
    assertPage((BufferedImage) job.pages.get(0), 0);
    assertPage((BufferedImage) job.pages.get(1), 100);
    assertFalse(preview.isDisplayable());
  }

  @Test(timeout = 20000)
  public void cancelledDialogPrintsNothingAndKeepsThePreview() throws Exception {
    ImagePrinterJob job = print(false);
    assertTrue(job.pages.isEmpty());
    assertTrue(preview.isVisible());
    preview.dispose();
  }
}
