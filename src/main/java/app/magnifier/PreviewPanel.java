package app.magnifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Draws every page as it will print, one below the other: a white page of the page format's size
 * with the printable's drawing on it.
 */
class PreviewPanel extends JComponent {
  /** Space between two pages. */
  static final int GAP = 10;

  private final Printable printable;
  private final PageFormat format;
  private final int pageWidth;
  private final int pageHeight;
  /** The number of pages the printable has: it is asked for pages 0, 1, ... until it has no such page. */
  private int pageCount;

  PreviewPanel(Printable printable, PageFormat format) {
    this.printable = printable;
    this.format = format;
    pageWidth = (int) Math.ceil(format.getWidth());
    pageHeight = (int) Math.ceil(format.getHeight());
    Graphics2D scratch = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB).createGraphics();
    try {
      while (printable.print(scratch, format, pageCount) == Printable.PAGE_EXISTS) pageCount++;
    } catch (PrinterException e) {
      e.printStackTrace();
    } finally {
      scratch.dispose();
    }
    setPreferredSize(new Dimension(pageWidth, Math.max(0, pageCount * (pageHeight + GAP) - GAP)));
  }

  protected void paintComponent(Graphics g) {
    for (int i = 0; i < pageCount; i++) {
      int top = i * (pageHeight + GAP);
      g.setColor(Color.WHITE);
      g.fillRect(0, top, pageWidth, pageHeight);
      Graphics2D page = (Graphics2D) g.create(0, top, pageWidth, pageHeight);
      try {
        printable.print(page, format, i);
      } catch (PrinterException e) {
        e.printStackTrace();
      } finally {
        page.dispose();
      }
    }
  }
}
